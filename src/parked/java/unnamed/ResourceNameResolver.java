/*
 * Looks up string resources by name inside one package. If no package name is given, it uses the
 * package that owns the common Play services unknown-issue string, or the app's own package when
 * that resource is not found. getStringByName returns null when the name is undefined or cannot be
 * loaded.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.google.android.gms.common.R;

public final class ResourceNameResolver {
    public final Resources resources;
    public final String packageName;

    public ResourceNameResolver(Context context, String packageName) {
        Preconditions4.checkNotNull(context);
        this.resources = context.getResources();
        if (TextUtils.isEmpty(packageName)) {
            this.packageName = getResourcePackageName2(context);
        } else {
            this.packageName = packageName;
        }
    }

    public static String getResourcePackageName2(Context context) {
        try {
            return context.getResources().getResourcePackageName(R.string.common_google_play_services_unknown_issue);
        } catch (Resources.NotFoundException e) {
            return context.getPackageName();
        }
    }

    public final String getStringByName(String str) {
        int identifier = this.resources.getIdentifier(str, "string", this.packageName);
        // getIdentifier returns 0 when no string resource has that name in the package.
        if (identifier == 0) {
            return null;
        }
        try {
            return this.resources.getString(identifier);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }
}

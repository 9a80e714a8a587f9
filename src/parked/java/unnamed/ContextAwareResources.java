/*
 * Resources wrapper that keeps its context through a weak reference. getDrawable passes the live
 * context, itself and the id to Me2.g().s, and falls back to a(id) once the context is gone. A
 * static enabled flag can be read through isEnabled.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

public class ContextAwareResources extends Ue2 {

    public static boolean enabled;

    public static boolean isEnabled() {
        return enabled;
    }

    // The flag is read, but this always answers false.
    public static boolean shouldUse() {
        isEnabled();
        return false;
    }

    public final WeakReference<Context> contextRef;

    public ContextAwareResources(@NonNull Context context, @NonNull Resources resources) {
        super(resources);
        this.contextRef = new WeakReference<>(context);
    }

    @Override
    public Drawable getDrawable(int id) throws Resources.NotFoundException {
        // The weak reference lets the context be collected while this wrapper lives; the else
        // branch covers that case.
        final Context context = contextRef.get();
        if (context != null) {
            return Me2.g().s(context, this, id);
        } else {
            return a(id);
        }
    }
}

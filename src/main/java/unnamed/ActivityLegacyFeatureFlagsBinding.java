/*
 * Gives typed access to the views of the activity_legacy_feature_flags layout. Both inflate
 * overloads build the view tree and end in bind. bind looks up the one required child, container,
 * by id and wraps it together with the root. A layout without that id therefore fails at creation
 * with a NullPointerException rather than at first use.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veldevia.dbx.android.R;

public final class ActivityLegacyFeatureFlagsBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final LinearLayout container;

    private ActivityLegacyFeatureFlagsBinding(@NonNull View rootView, @NonNull LinearLayout container) {
        this.rootView = rootView;
        this.container = container;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLegacyFeatureFlagsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLegacyFeatureFlagsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here. The parent, when given, only supplies layout params
        // to the new root, and addView below attaches the root when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_legacy_feature_flags, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLegacyFeatureFlagsBinding bind(@NonNull View rootView) {
        LinearLayout container = ViewBindings.findChildViewById(rootView, R.id.container);
        if (container == null) {
            throw new NullPointerException("Missing required view with ID: container");
        }
        return new ActivityLegacyFeatureFlagsBinding(rootView, container);
    }
}

/*
 * Wraps an inflated help-center layout so callers get its views as typed fields. bind() looks up
 * the back button and subtitle under the given root, casts the root itself to ConstraintLayout,
 * and builds the binding; getRoot() hands that root back. The root is stored twice: as rootLayout
 * and as contentLayout.
 */
package unnamed;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veldevia.dbx.android.R;

public final class HelpCenterBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final ImageButton backButton;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final TextView subtitleView;

    public HelpCenterBinding(
        @NonNull ConstraintLayout rootLayout,
        @NonNull ImageButton backButton,
        @NonNull ConstraintLayout contentLayout,
        @NonNull TextView subtitleView) {
        this.rootLayout = rootLayout;
        this.backButton = backButton;
        this.contentLayout = contentLayout;
        this.subtitleView = subtitleView;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static HelpCenterBinding bind(@NonNull View rootView) {
        // id is reused for each lookup, so when a lookup fails it still holds the ID that was not
        // found, and the error below names that view.
        int id = R.id.backButton;
        ImageButton backButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
        if (backButton != null) {
            // The root view itself must be a ConstraintLayout, or this cast throws
            // ClassCastException.
            ConstraintLayout rootLayout = (ConstraintLayout) rootView;

            id = R.id.helpCenterBackSubtitle;
            TextView subtitleView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (subtitleView != null) {
                // rootLayout is passed for both the root and the content parameters, so the two
                // fields refer to the same view.
                return new HelpCenterBinding(rootLayout, backButton, rootLayout, subtitleView);
            }
        }
        // Reached only when one of the two lookups returned null; the resource name comes from
        // whichever ID was tried last.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}

/*
 * Gives typed access to the root LinearLayout, two buttons, an image and three texts of the
 * activity_permissions layout. Both inflate overloads end in bind, which resolves the six children
 * in order. The binding is built only when each child exists, so a binding never holds a null
 * view.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veldevia.dbx.android.R;

public final class ActivityPermissionsBinding implements ViewBinding {
    /**
     * Typed as LinearLayout so getRoot can return it without a cast; bind casts the root it is
     * given.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnAction;

    @NonNull
    public final Button btnSkip;

    @NonNull
    public final ImageView imgPermission;

    @NonNull
    public final TextView txtDescription;

    @NonNull
    public final TextView txtDescriptionExtra;

    @NonNull
    public final TextView txtTitle;

    private ActivityPermissionsBinding(@NonNull LinearLayout rootView, @NonNull Button btnAction,
            @NonNull Button btnSkip, @NonNull ImageView imgPermission, @NonNull TextView txtDescription,
            @NonNull TextView txtDescriptionExtra, @NonNull TextView txtTitle) {
        this.rootView = rootView;
        this.btnAction = btnAction;
        this.btnSkip = btnSkip;
        this.imgPermission = imgPermission;
        this.txtDescription = txtDescription;
        this.txtDescriptionExtra = txtDescriptionExtra;
        this.txtTitle = txtTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPermissionsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPermissionsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_permissions, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPermissionsBinding bind(@NonNull View rootView) {
        int id;
        // The label block lets all six checks share one throw. A failed lookup breaks out with id
        // still set to the view it was looking for, and the return at the end is reached only when
        // all six were found.
        missingId: {
            // Layout ids are snake_case while the fields are camelCase, so btn_action fills
            // btnAction and txt_description_extra fills txtDescriptionExtra.
            id = R.id.btn_action;
            Button btnAction = ViewBindings.findChildViewById(rootView, id);
            if (btnAction == null) {
                break missingId;
            }
            id = R.id.btn_skip;
            Button btnSkip = ViewBindings.findChildViewById(rootView, id);
            if (btnSkip == null) {
                break missingId;
            }
            id = R.id.img_permission;
            ImageView imgPermission = ViewBindings.findChildViewById(rootView, id);
            if (imgPermission == null) {
                break missingId;
            }
            id = R.id.txt_description;
            TextView txtDescription = ViewBindings.findChildViewById(rootView, id);
            if (txtDescription == null) {
                break missingId;
            }
            id = R.id.txt_description_extra;
            TextView txtDescriptionExtra = ViewBindings.findChildViewById(rootView, id);
            if (txtDescriptionExtra == null) {
                break missingId;
            }
            id = R.id.txt_title;
            TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
            if (txtTitle == null) {
                break missingId;
            }
            // Reached only after all six lookups succeed. A root that is not a LinearLayout fails
            // here with a ClassCastException.
            return new ActivityPermissionsBinding((LinearLayout) rootView, btnAction, btnSkip, imgPermission,
                    txtDescription, txtDescriptionExtra, txtTitle);
        }
        // Example: a layout lacking txt_description_extra stops at that check after four views
        // were found, and the message ends in id/txt_description_extra.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds the activity_feature_flags layout to typed fields: a back button, a main and a secondary
 * action button, and the LinearLayout that holds the flag rows. inflate builds the view tree and
 * hands it to bind. bind looks up each required child by id and throws NullPointerException naming
 * the first missing id. A layout without any of the four views therefore fails when the binding is
 * created, not later when a field is used.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veldevia.dbx.android.R;

public final class FlagsLayoutBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final Button back;

    @NonNull
    public final Button btnMainAction;

    @NonNull
    public final Button btnSecondaryAction;

    @NonNull
    public final LinearLayout flagsList;

    private FlagsLayoutBinding(@NonNull View rootView, @NonNull Button back, @NonNull Button btnMainAction, @NonNull Button btnSecondaryAction, @NonNull LinearLayout flagsList) {
        this.rootView = rootView;
        this.back = back;
        this.btnMainAction = btnMainAction;
        this.btnSecondaryAction = btnSecondaryAction;
        this.flagsList = flagsList;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static FlagsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root gets no layout params from a container and is not
        // attached to anything.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FlagsLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToParent false and adds the root by hand below, while parent
        // still supplies the root's layout params. With attachToParent true, parent must be
        // non-null or addView throws.
        View root = inflater.inflate(R.layout.activity_feature_flags, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FlagsLayoutBinding bind(@NonNull View rootView) {
        Button back = ViewBindings.findChildViewById(rootView, R.id.back);
        if (back == null) {
            throw new NullPointerException("Missing required view with ID: back");
        }
        Button btnMainAction = ViewBindings.findChildViewById(rootView, R.id.btn_main_action);
        if (btnMainAction == null) {
            throw new NullPointerException("Missing required view with ID: btn_main_action");
        }
        Button btnSecondaryAction = ViewBindings.findChildViewById(rootView, R.id.btn_secondary_action);
        if (btnSecondaryAction == null) {
            throw new NullPointerException("Missing required view with ID: btn_secondary_action");
        }
        LinearLayout flagsList = ViewBindings.findChildViewById(rootView, R.id.flags_list);
        if (flagsList == null) {
            throw new NullPointerException("Missing required view with ID: flags_list");
        }
        return new FlagsLayoutBinding(rootView, back, btnMainAction, btnSecondaryAction, flagsList);
    }
}

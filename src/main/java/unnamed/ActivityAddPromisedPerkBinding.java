/*
 * Wraps the inflated add-promised-perk layout and gives callers its order id field, duration field
 * and submit button as typed fields. Callers get an instance in one of two ways: inflate builds
 * R.layout.activity_add_promised_perk and passes the root to bind, or they call bind on a view
 * they already hold. bind looks up each view and throws if one is absent, so a returned binding
 * always holds all three.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veldevia.dbx.android.R;

public final class ActivityAddPromisedPerkBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final EditText orderIdInput;

    @NonNull
    public final EditText durationInput;

    @NonNull
    public final Button submitButton;

    private ActivityAddPromisedPerkBinding(@NonNull View rootView, @NonNull EditText orderIdInput, @NonNull EditText durationInput, @NonNull Button submitButton) {
        this.rootView = rootView;
        this.orderIdInput = orderIdInput;
        this.durationInput = durationInput;
        this.submitButton = submitButton;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAddPromisedPerkBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAddPromisedPerkBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the root takes its layout params; attach is false here and
        // the view is added by hand below. When attachToParent is true, parent must be non-null
        // because addView is called on it.
        View root = inflater.inflate(R.layout.activity_add_promised_perk, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAddPromisedPerkBinding bind(@NonNull View rootView) {
        // Lookups run in field order and the first missing id throws at once, so any later ids are
        // not checked.
        EditText orderIdInput = ViewBindings.findChildViewById(rootView, R.id.order_id_input);
        if (orderIdInput == null) {
            throw new NullPointerException("Missing required view with ID: order_id_input");
        }
        EditText durationInput = ViewBindings.findChildViewById(rootView, R.id.duration_input);
        if (durationInput == null) {
            throw new NullPointerException("Missing required view with ID: duration_input");
        }
        Button submitButton = ViewBindings.findChildViewById(rootView, R.id.submit_button);
        if (submitButton == null) {
            throw new NullPointerException("Missing required view with ID: submit_button");
        }
        return new ActivityAddPromisedPerkBinding(rootView, orderIdInput, durationInput, submitButton);
    }
}

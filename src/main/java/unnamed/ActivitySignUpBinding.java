/*
 * Gives typed access to the sign-up screen's two buttons and its container. Both inflate overloads
 * end in bind. bind requires both buttons to be present but accepts a null container.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veldevia.dbx.android.R;

public final class ActivitySignUpBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    // Not in every configuration of the layout; left without a nullness annotation, as callers
    // use it both with ?. and directly.
    public final ConstraintLayout container;

    @NonNull
    public final Button loginButton;

    @NonNull
    public final Button registerButton;

    private ActivitySignUpBinding(@NonNull View rootView, @Nullable ConstraintLayout container,
            @NonNull Button loginButton, @NonNull Button registerButton) {
        this.rootView = rootView;
        this.container = container;
        this.loginButton = loginButton;
        this.registerButton = registerButton;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySignUpBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySignUpBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false; addView below attaches the root only when attachToParent is
        // set.
        View root = inflater.inflate(R.layout.activity_sign_up, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySignUpBinding bind(@NonNull View rootView) {
        // There is no null check here, so a layout without the container id still binds, with
        // container left null.
        ConstraintLayout container = ViewBindings.findChildViewById(rootView, R.id.container);
        // The field loginButton is filled from the id btnLogin, not loginButton; registerButton's
        // id matches its field name.
        Button loginButton = ViewBindings.findChildViewById(rootView, R.id.btnLogin);
        Button registerButton = ViewBindings.findChildViewById(rootView, R.id.registerButton);
        // One check covers both buttons, so the message does not say which one was missing.
        if (loginButton == null || registerButton == null) {
            throw new NullPointerException("Missing required view in activity_sign_up");
        }
        return new ActivitySignUpBinding(rootView, container, loginButton, registerButton);
    }
}

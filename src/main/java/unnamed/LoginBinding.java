/*
 * Holds direct references to the views of the activity_login layout, so screen code reaches them
 * without repeated lookups. Every instance is made by bind, called directly or from either
 * inflate. bind either finds every required view under the given root or throws, so a constructed
 * binding never holds a null view. The root is kept and returned by getRoot, and the binding adds
 * no other state or behaviour.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.veldevia.dbx.android.ui.custom_view.LoadingButton;
import com.veldevia.dbx_lib.features.login.CountrySwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veldevia.dbx.android.R;

/** ViewBinding of activity_login: the views LoginActivity uses. */
public final class LoginBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final LinearLayout loginBody;

    @NonNull
    public final EditText loginInput;

    @NonNull
    public final TextView titleLogin;

    @NonNull
    public final CountrySwitcher countrySwitcher;

    @NonNull
    public final LinearLayout codeVerificationBody;

    @NonNull
    public final TextView titleVerification;

    @NonNull
    public final EditText verificationInput;

    @NonNull
    public final TextView noCodeText;

    @NonNull
    public final Button whatsappConnectButton;

    @NonNull
    public final TextView termsAndConditionsText;

    @NonNull
    public final TextView serverUrlText;

    @NonNull
    public final LoadingButton loginButton;

    /**
     * Private, so bind is the only way in, and its checks are what let every field be marked
     * non-null.
     */
    private LoginBinding(View rootView, LinearLayout loginBody, EditText loginInput, TextView titleLogin, CountrySwitcher countrySwitcher, LinearLayout codeVerificationBody, TextView titleVerification, EditText verificationInput, TextView noCodeText, Button whatsappConnectButton, TextView termsAndConditionsText, TextView serverUrlText, LoadingButton loginButton) {
        this.rootView = rootView;
        this.loginBody = loginBody;
        this.loginInput = loginInput;
        this.titleLogin = titleLogin;
        this.countrySwitcher = countrySwitcher;
        this.codeVerificationBody = codeVerificationBody;
        this.titleVerification = titleVerification;
        this.verificationInput = verificationInput;
        this.noCodeText = noCodeText;
        this.whatsappConnectButton = whatsappConnectButton;
        this.termsAndConditionsText = termsAndConditionsText;
        this.serverUrlText = serverUrlText;
        this.loginButton = loginButton;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Returns the view bind was given: the layout root, whether or not it was attached to a
        // parent.
        return rootView;
    }

    @NonNull
    public static LoginBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the layout's root element gets no layout params from a container
        // and stays unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates against parent but never lets the inflater attach, so the root's layout
        // attributes are resolved from parent while attaching stays a separate step.
        View root = inflater.inflate(R.layout.activity_login, parent, false);
        // A true attachToParent needs a non-null parent; with null, addView is called on null and
        // throws a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after the optional attach, so a failed lookup in bind still leaves the view
        // added to parent.
        return bind(root);
    }

    @NonNull
    public static LoginBinding bind(@NonNull View rootView) {
        // Each lookup searches the views under the root by ID. The first required view that is
        // absent stops binding with a NullPointerException naming that ID, and views later in this
        // order go unchecked. A view found under the ID but of another class fails with a
        // ClassCastException at the assignment.
        LinearLayout loginBody = ViewBindings.findChildViewById(rootView, R.id.loginBody);
        if (loginBody == null) {
            throw new NullPointerException("Missing required view with ID: loginBody");
        }
        EditText loginInput = ViewBindings.findChildViewById(rootView, R.id.loginInput);
        if (loginInput == null) {
            throw new NullPointerException("Missing required view with ID: loginInput");
        }
        TextView titleLogin = ViewBindings.findChildViewById(rootView, R.id.titleLogin);
        if (titleLogin == null) {
            throw new NullPointerException("Missing required view with ID: titleLogin");
        }
        CountrySwitcher countrySwitcher = ViewBindings.findChildViewById(rootView, R.id.countrySwitcher);
        if (countrySwitcher == null) {
            throw new NullPointerException("Missing required view with ID: countrySwitcher");
        }
        LinearLayout codeVerificationBody = ViewBindings.findChildViewById(rootView, R.id.codeVerificationBody);
        if (codeVerificationBody == null) {
            throw new NullPointerException("Missing required view with ID: codeVerificationBody");
        }
        TextView titleVerification = ViewBindings.findChildViewById(rootView, R.id.titleVerification);
        if (titleVerification == null) {
            throw new NullPointerException("Missing required view with ID: titleVerification");
        }
        EditText verificationInput = ViewBindings.findChildViewById(rootView, R.id.verificationInput);
        if (verificationInput == null) {
            throw new NullPointerException("Missing required view with ID: verificationInput");
        }
        TextView noCodeText = ViewBindings.findChildViewById(rootView, R.id.noCodeText);
        if (noCodeText == null) {
            throw new NullPointerException("Missing required view with ID: noCodeText");
        }
        Button whatsappConnectButton = ViewBindings.findChildViewById(rootView, R.id.whatsappConnectButton);
        if (whatsappConnectButton == null) {
            throw new NullPointerException("Missing required view with ID: whatsappConnectButton");
        }
        TextView termsAndConditionsText = ViewBindings.findChildViewById(rootView, R.id.termsAndConditionsText);
        if (termsAndConditionsText == null) {
            throw new NullPointerException("Missing required view with ID: termsAndConditionsText");
        }
        TextView serverUrlText = ViewBindings.findChildViewById(rootView, R.id.serverUrlText);
        if (serverUrlText == null) {
            throw new NullPointerException("Missing required view with ID: serverUrlText");
        }
        // LoadingButton is the last of the twelve required views checked.
        LoadingButton loginButton = ViewBindings.findChildViewById(rootView, R.id.loginButton);
        if (loginButton == null) {
            throw new NullPointerException("Missing required view with ID: loginButton");
        }
        // Reached only when all twelve lookups succeeded. Arguments follow the constructor's
        // parameter order, so swapping two of the same type, such as TextViews, would still
        // compile but bind views to the wrong fields.
        return new LoginBinding(rootView, loginBody, loginInput, titleLogin, countrySwitcher, codeVerificationBody, titleVerification, verificationInput, noCodeText, whatsappConnectButton, termsAndConditionsText, serverUrlText, loginButton);
    }
}

/*
 * Binds the driver status settings layout and its three radio buttons: radio_by_server,
 * radio_free_only and radio_busy_only. inflate builds R.layout.activity_driver_status_settings and
 * hands the root to bind, which requires all three buttons below that root.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veldevia.dbx.android.R;

/**
 * Only holds references to the views; this class reads and changes no checked state.
 */
public final class ActivityDriverStatusSettingsBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final RadioButton radioByServer;

    @NonNull
    public final RadioButton radioFreeOnly;

    @NonNull
    public final RadioButton radioBusyOnly;

    private ActivityDriverStatusSettingsBinding(@NonNull View rootView, @NonNull RadioButton radioByServer, @NonNull RadioButton radioFreeOnly, @NonNull RadioButton radioBusyOnly) {
        this.rootView = rootView;
        this.radioByServer = radioByServer;
        this.radioFreeOnly = radioFreeOnly;
        this.radioBusyOnly = radioBusyOnly;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityDriverStatusSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDriverStatusSettingsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching, so the parent only supplies layout params; attachToParent
        // true requires a non-null parent.
        View root = inflater.inflate(R.layout.activity_driver_status_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDriverStatusSettingsBinding bind(@NonNull View rootView) {
        // Each check throws with a fixed id name. The message names the first missing button in
        // the order by_server, free_only, busy_only, and later buttons go unchecked.
        RadioButton radioByServer = ViewBindings.findChildViewById(rootView, R.id.radio_by_server);
        if (radioByServer == null) {
            throw new NullPointerException("Missing required view with ID: radio_by_server");
        }
        RadioButton radioFreeOnly = ViewBindings.findChildViewById(rootView, R.id.radio_free_only);
        if (radioFreeOnly == null) {
            throw new NullPointerException("Missing required view with ID: radio_free_only");
        }
        RadioButton radioBusyOnly = ViewBindings.findChildViewById(rootView, R.id.radio_busy_only);
        if (radioBusyOnly == null) {
            throw new NullPointerException("Missing required view with ID: radio_busy_only");
        }
        // Reached only when all three lookups succeed; rootView is kept as a plain View, so no
        // cast can fail here.
        return new ActivityDriverStatusSettingsBinding(rootView, radioByServer, radioFreeOnly, radioBusyOnly);
    }
}

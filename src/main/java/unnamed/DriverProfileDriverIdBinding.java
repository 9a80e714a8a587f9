/*
 * Binds the single TextView of the driver id layout under its LinearLayout root. bind looks that
 * view up by id and throws a NullPointerException naming the missing resource when it is absent.
 * Otherwise it casts the root and builds the binding.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veldevia.dbx.android.R;

/**
 * Holds the views of R.layout.driver_profile_driver_id.
 */
public final class DriverProfileDriverIdBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView dpfDriverIdText;

    private DriverProfileDriverIdBinding(@NonNull LinearLayout rootView, @NonNull TextView dpfDriverIdText) {
        this.rootView = rootView;
        this.dpfDriverIdText = dpfDriverIdText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DriverProfileDriverIdBinding bind(@NonNull View rootView) {
        int id = R.id.dpf_driver_id_text;
        TextView dpfDriverIdText = ViewBindings.findChildViewById(rootView, id);
        if (dpfDriverIdText == null) {
            // getResourceName gives the full name in package:id/entry form, for example ending in
            // id/dpf_driver_id_text.
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return new DriverProfileDriverIdBinding((LinearLayout) rootView, dpfDriverIdText);
    }
}

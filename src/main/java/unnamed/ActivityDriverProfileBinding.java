/*
 * Binds the driver profile screen: a LinearLayout root with two included sections (car info and
 * driver id approval), plus the driver id text and the driver image. inflate builds
 * R.layout.activity_driver_profile and passes the root to bind. bind checks each view in a fixed
 * order inside a labeled block. It either returns the full binding from inside that block or falls
 * out to one shared throw that names the first absent id.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veldevia.dbx.android.R;

/**
 * Holds the views of R.layout.activity_driver_profile.
 */
public final class ActivityDriverProfileBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final DriverProfileCarInfoBinding dpfCarInfo;

    @NonNull
    public final TextView dpfDriverId;

    @NonNull
    public final DriverProfileDriverIdBinding dpfDriverIdApprove;

    @NonNull
    public final ImageView dpfDriverImage;

    private ActivityDriverProfileBinding(@NonNull LinearLayout rootView, @NonNull DriverProfileCarInfoBinding dpfCarInfo,
            @NonNull TextView dpfDriverId, @NonNull DriverProfileDriverIdBinding dpfDriverIdApprove,
            @NonNull ImageView dpfDriverImage) {
        this.rootView = rootView;
        this.dpfCarInfo = dpfCarInfo;
        this.dpfDriverId = dpfDriverId;
        this.dpfDriverIdApprove = dpfDriverIdApprove;
        this.dpfDriverImage = dpfDriverImage;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityDriverProfileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDriverProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent lends layout params only; the view is attached by hand when asked, which
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_driver_profile, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDriverProfileBinding bind(@NonNull View rootView) {
        // id always holds the last id looked up, so after a break it names the view that was
        // missing.
        int id;
        missingId:
        {
            id = R.id.dpf_car_info;
            View dpfCarInfo = ViewBindings.findChildViewById(rootView, id);
            if (dpfCarInfo == null) {
                break missingId;
            }
            // The nested binding is made right away, so an absent view inside the car info include
            // throws from its own bind before dpf_driver_id is looked up.
            DriverProfileCarInfoBinding binding_dpfCarInfo = DriverProfileCarInfoBinding.bind(dpfCarInfo);

            id = R.id.dpf_driver_id;
            TextView dpfDriverId = ViewBindings.findChildViewById(rootView, id);
            if (dpfDriverId == null) {
                break missingId;
            }

            id = R.id.dpf_driver_id_approve;
            View dpfDriverIdApprove = ViewBindings.findChildViewById(rootView, id);
            if (dpfDriverIdApprove == null) {
                break missingId;
            }
            DriverProfileDriverIdBinding binding_dpfDriverIdApprove = DriverProfileDriverIdBinding.bind(dpfDriverIdApprove);

            id = R.id.dpf_driver_image;
            ImageView dpfDriverImage = ViewBindings.findChildViewById(rootView, id);
            if (dpfDriverImage == null) {
                break missingId;
            }

            // Returning here skips the throw below; the cast requires rootView to be a
            // LinearLayout.
            return new ActivityDriverProfileBinding((LinearLayout) rootView, binding_dpfCarInfo, dpfDriverId,
                    binding_dpfDriverIdApprove, dpfDriverImage);
        }
        // Example: if dpf_driver_image is absent, id was set to R.id.dpf_driver_image before the
        // break, so the message ends with that id's full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds the four TextViews of the driver profile's car info layout, found by id under a
 * LinearLayout root. bind looks up each child in turn. The first missing one ends the lookup, and
 * its resource name goes into a NullPointerException, so a binding is only built when all four
 * views exist. getRoot returns the root that was passed to bind.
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
 * Holds the views of R.layout.driver_profile_car_info.
 */
public final class DriverProfileCarInfoBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView dpfCarModel;

    @NonNull
    public final TextView dpfColorApprove;

    @NonNull
    public final TextView dpfColorAtLeftFromApproveMark;

    @NonNull
    public final TextView dpfColorSyncMark;

    private DriverProfileCarInfoBinding(@NonNull LinearLayout rootView, @NonNull TextView dpfCarModel,
            @NonNull TextView dpfColorApprove, @NonNull TextView dpfColorAtLeftFromApproveMark,
            @NonNull TextView dpfColorSyncMark) {
        this.rootView = rootView;
        this.dpfCarModel = dpfCarModel;
        this.dpfColorApprove = dpfColorApprove;
        this.dpfColorAtLeftFromApproveMark = dpfColorAtLeftFromApproveMark;
        this.dpfColorSyncMark = dpfColorSyncMark;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DriverProfileCarInfoBinding bind(@NonNull View rootView) {
        // Holds the id currently being looked up, so after a break it names the missing view. For
        // example, if dpf_color_approve is absent, the error names that id and the last two views
        // are never searched.
        int id;
        missingId:
        {
            id = R.id.dpf_car_model;
            TextView dpfCarModel = ViewBindings.findChildViewById(rootView, id);
            if (dpfCarModel == null) {
                break missingId;
            }

            id = R.id.dpf_color_approve;
            TextView dpfColorApprove = ViewBindings.findChildViewById(rootView, id);
            if (dpfColorApprove == null) {
                break missingId;
            }

            id = R.id.dpf_color_at_left_from_approve_mark;
            TextView dpfColorAtLeftFromApproveMark = ViewBindings.findChildViewById(rootView, id);
            if (dpfColorAtLeftFromApproveMark == null) {
                break missingId;
            }

            id = R.id.dpf_color_sync_mark;
            TextView dpfColorSyncMark = ViewBindings.findChildViewById(rootView, id);
            if (dpfColorSyncMark == null) {
                break missingId;
            }

            // The cast assumes the bound root is a LinearLayout; any other view type throws
            // ClassCastException here.
            return new DriverProfileCarInfoBinding((LinearLayout) rootView, dpfCarModel, dpfColorApprove,
                    dpfColorAtLeftFromApproveMark, dpfColorSyncMark);
        }
        // Reached only by a break; it turns the missing id into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

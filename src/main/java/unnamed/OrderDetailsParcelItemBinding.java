/*
 * Holds typed references to the views of one parcel item layout, built either by inflating that
 * layout or by binding an already inflated root. inflate always inflates without attaching, adds
 * the root to the parent itself when asked, and then hands the root to bind. bind looks up each
 * required child by id in a fixed order, recording each id before its lookup so that the failure
 * path can report the first one not found. The root must be a LinearLayout and is stored as both
 * rootView and parentLayout.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veldevia.dbx.android.R;
import com.veldevia.dbx.android.ui.custom_view.multiplestop.MultipleStopActionsView;

/**
 * Container for the Parcel delivery item
 */

public final class OrderDetailsParcelItemBinding implements ViewBinding {
    /**
     * Returned by getRoot; when built by bind it is the same object as parentLayout.
     */
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView actionImage;

    @NonNull
    public final ImageView callImage;

    /**
     * Not looked up by id: bind casts the root itself, so this and rootView refer to one
     * LinearLayout.
     */
    @NonNull
    public final LinearLayout parentLayout;

    @NonNull
    public final LinearLayout parcelDetailsContainer;

    @NonNull
    public final ImageView parcelIcon;

    @NonNull
    public final TextView parcelName;

    @NonNull
    public final TextView riderName;

    /**
     * bind casts the view found under this id to MultipleStopActionsView, so the layout must
     * declare that class there or a ClassCastException is thrown.
     */
    @NonNull
    public final MultipleStopActionsView stopActionsContainer;

    @NonNull
    public final LinearLayout userDetailsContainer;

    /**
     * Stores the references without checks; bind is the path that guarantees every argument was
     * found.
     */
    public OrderDetailsParcelItemBinding(@NonNull LinearLayout rootView,
                                         @NonNull ImageView actionImage,
                                         @NonNull ImageView callImage,
                                         @NonNull LinearLayout parentLayout,
                                         @NonNull LinearLayout parcelDetailsContainer,
                                         @NonNull ImageView parcelIcon,
                                         @NonNull TextView parcelName,
                                         @NonNull TextView riderName,
                                         @NonNull MultipleStopActionsView stopActionsContainer,
                                         @NonNull LinearLayout userDetailsContainer) {
        this.rootView = rootView;
        this.actionImage = actionImage;
        this.callImage = callImage;
        this.parentLayout = parentLayout;
        this.parcelDetailsContainer = parcelDetailsContainer;
        this.parcelIcon = parcelIcon;
        this.parcelName = parcelName;
        this.riderName = riderName;
        this.stopActionsContainer = stopActionsContainer;
        this.userDetailsContainer = userDetailsContainer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static OrderDetailsParcelItemBinding inflate(@NonNull LayoutInflater inflater,
                                                        ViewGroup parent,
                                                        boolean attachToParent) {
        // Passing false lets the parent supply layout parameters without attaching; the root is
        // added below only when attachToParent is true, and the binding is built from the inflated
        // root either way.
        View root = inflater.inflate(R.layout.order_details_multi_passenger_parcel_action_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static OrderDetailsParcelItemBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this labeled block with id still holding the id just
        // tried, so the code after the block runs only on a miss, while full success returns from
        // inside.
        missingId:
        {
            id = R.id.actionImage;
            ImageView actionImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (actionImage == null) {
                break missingId;
            }

            id = R.id.callImage;
            ImageView callImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (callImage == null) {
                break missingId;
            }

            // A root that is not a LinearLayout fails here with a ClassCastException rather than
            // the missing-view error below.
            LinearLayout parentLayout = (LinearLayout) rootView;

            id = R.id.parcelDetailsContainer;
            LinearLayout parcelDetailsContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (parcelDetailsContainer == null) {
                break missingId;
            }

            id = R.id.parcelIcon;
            ImageView parcelIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (parcelIcon == null) {
                break missingId;
            }

            id = R.id.parcelName;
            TextView parcelName = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (parcelName == null) {
                break missingId;
            }

            id = R.id.riderName;
            TextView riderName = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (riderName == null) {
                break missingId;
            }

            id = R.id.stopActionsContainer;
            MultipleStopActionsView stopActionsContainer =
                    (MultipleStopActionsView) ViewBindings.findChildViewById(rootView, id);
            if (stopActionsContainer == null) {
                break missingId;
            }

            id = R.id.userDetailsContainer;
            LinearLayout userDetailsContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (userDetailsContainer == null) {
                break missingId;
            }

            return new OrderDetailsParcelItemBinding((LinearLayout) rootView, actionImage, callImage,
                    parentLayout, parcelDetailsContainer, parcelIcon, parcelName, riderName,
                    stopActionsContainer, userDetailsContainer);
        }
        // Turns the numeric id into its resource name in package:id/name form, so that a missing
        // riderName, for example, is reported by the name of its id and not by a number.
        String missingId = rootView.getResources().getResourceName(id);
        // Signals that the layout does not contain a view this binding requires; no partial
        // binding is ever returned.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

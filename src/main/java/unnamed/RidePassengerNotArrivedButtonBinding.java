/*
 * Binds a layout whose root FrameLayout also serves as the button and must hold a child
 * FrameLayout with id frame; inflate builds the view tree and passes it to bind, which looks up
 * the child and fails when it is absent.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veldevia.dbx.android.R;

/**
 * Holds the views of R.layout.ride_passenger_not_arrived_button; the root view is also exposed as
 * button.
 */
public final class RidePassengerNotArrivedButtonBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout button;

    @NonNull
    public final FrameLayout frame;

    private RidePassengerNotArrivedButtonBinding(@NonNull FrameLayout rootView,
                                                 @NonNull FrameLayout button,
                                                 @NonNull FrameLayout frame) {
        this.rootView = rootView;
        this.button = button;
        this.frame = frame;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RidePassengerNotArrivedButtonBinding inflate(@NonNull LayoutInflater inflater,
                                                               ViewGroup parent,
                                                               boolean attachToParent) {
        // Inflated unattached so the layout params come from parent; when attachToParent is true,
        // parent must be non-null, since addView on null throws NullPointerException.
        View root = inflater.inflate(R.layout.ride_passenger_not_arrived_button, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RidePassengerNotArrivedButtonBinding bind(@NonNull View rootView) {
        int id;
        // Labeled block: a missing child breaks out to the throw below, with id still holding the
        // id that was looked up.
        missingId:
        {
            // The root itself is the button; a root of another view type throws ClassCastException
            // here.
            FrameLayout button = (FrameLayout) rootView;

            id = R.id.frame;
            FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
            if (frame == null) {
                break missingId;
            }

            return new RidePassengerNotArrivedButtonBinding((FrameLayout) rootView, button, frame);
        }
        // The message names the missing view by its resource name, so a layout without the frame
        // child fails at bind, not later.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

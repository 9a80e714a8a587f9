/*
 * Gives typed access to the single RecyclerView of the activity_plan_ride_google_places layout.
 * The inflate overloads build the view tree and end in bind. bind finds the list by id under the
 * root and fails with a NullPointerException when it is absent.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veldevia.dbx.android.R;

/** ViewBinding of activity_plan_ride_google_places: the views the code uses. */
public final class ActivityPlanRideGooglePlacesBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final RecyclerView recyclerView;

    private ActivityPlanRideGooglePlacesBinding(View rootView, RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPlanRideGooglePlacesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPlanRideGooglePlacesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false so that attaching can follow attachToParent. The parent, if any,
        // only supplies layout params to the root.
        View root = inflater.inflate(R.layout.activity_plan_ride_google_places, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPlanRideGooglePlacesBinding bind(@NonNull View rootView) {
        RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.recyclerView);
        if (recyclerView == null) {
            // The message names the view with a literal rather than a resource-name lookup, so it
            // reads the same in any package.
            throw new NullPointerException("Missing required view with ID: recyclerView");
        }
        return new ActivityPlanRideGooglePlacesBinding(rootView, recyclerView);
    }
}

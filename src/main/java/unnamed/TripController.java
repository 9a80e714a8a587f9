package unnamed;

import android.widget.TextView;

import com.veldevia.dbx.android.R;
import com.veldevia.dbx_lib.model.Trip;
import com.veldevia.dbx_lib.model.TripRide;

/**
 * The trip line of a trip screen (BaseTripActivity): the car's free seats while riders board, or
 * how many riders of the trip are still to be picked up.
 */
public class TripController {

    private final TripActivity activity;
    private final TextView label;

    public TripController(TripActivity activity, TextView label) {
        this.activity = activity;
        this.label = label;
    }

    public void setCapacity(int capacity) {
        label.setText(activity.getResources().getQuantityString(R.plurals.trip_capacity, capacity, capacity));
    }

    /** Riders of the trip not yet on board or dropped off. */
    public void showRidesRemaining() {
        int remaining = 0;
        Trip trip = activity.getTrip();
        if (trip != null && trip.getRides() != null) {
            for (TripRide ride : trip.getRides()) {
                if (ride.getStatus() != TripRide.TripRideStatus.ON_BOARD && ride.getStatus() != TripRide.TripRideStatus.COMPLETED) {
                    remaining += Math.max(1, ride.getRidersCount());
                }
            }
        }
        label.setText(activity.getResources().getQuantityString(R.plurals.trip_rides_remaining, remaining, remaining));
    }
}

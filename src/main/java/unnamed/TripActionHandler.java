package unnamed;

import android.location.Location;

/**
 * Trip and stop actions reach the main screen through its Listener.
 */
public class TripActionHandler {
    public interface Listener {
        /** The stop at position was acted on (arrive, depart or skip, as the service decides). */
        void onStopAction(int position);

        /** The stop at position was completed. */
        void onStopCompleted(int position);

        void onStopSelected(int position, int stopId);

        void onDestinationUpdateFailed();

        void onRideTimerReset();

        void onRideControlsReady();

        void onDriverStatusRefresh();

        /** False when the ride service is not bound yet. */
        boolean requestRideStatus(boolean forceUpdate, boolean onStartCommand);

        /** When the driver left the current stop's geofence, in ms; 0 when unknown. */
        long getExitStopGeoFenceTime();

        void onLocationChanged(Location location);

        void onUpcomingRideStatusEvent(RideStatus upcomingRide);
    }
}

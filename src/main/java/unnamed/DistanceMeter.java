package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;
import com.veldevia.dbx_lib.features.location.ILocationTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * Measures, at each location update, how far the driver still has to go to the end of the route
 * (along the route once on it, in a straight line while no route is known) and tells the listener.
 * Within the radius of the route's end the distance counts as arrived.
 */
public class DistanceMeter {

    public interface Listener {
        /**
         * @param distance         metres left to the end of the route
         * @param isTrackerRunning true while the distance is measured along a route; false for the
         *                         straight-line distance when no route is known
         */
        void onDistanceUpdate(double distance, boolean isTrackerRunning);
    }

    private final double radius;
    private final ILocationTracker locationTracker;
    private final Listener listener;
    private List<LatLng> route = new ArrayList<>();
    private LatLng destination;
    private boolean registered;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Location location = intent.getParcelableExtra("Location");
            if (location == null && locationTracker != null) {
                location = locationTracker.getLastLocation();
            }
            if (location != null) {
                measure(location);
            }
        }
    };

    public DistanceMeter(double radius, Context context, ILocationTracker locationTracker, Listener listener) {
        this.radius = radius;
        this.locationTracker = locationTracker;
        this.listener = listener;
        if (context != null) {
            LocalBroadcastManager.getInstance(context)
                    .registerReceiver(receiver, new IntentFilter("com.veldevia.driverbox.update.location"));
            registered = true;
        }
    }

    /** The route to measure along (encoded polyline); its last point is the destination. */
    public synchronized void updatePolyline(String encodedPolyline) {
        route = encodedPolyline == null || encodedPolyline.isEmpty()
                ? new ArrayList<LatLng>() : PolyUtil.decode(encodedPolyline);
        destination = route.isEmpty() ? null : route.get(route.size() - 1);
        if (locationTracker != null && locationTracker.getLastLocation() != null) {
            measure(locationTracker.getLastLocation());
        }
    }

    public void stop(Context context) {
        if (registered && context != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
            registered = false;
        }
    }

    private synchronized void measure(Location location) {
        if (destination == null || listener == null) {
            return;
        }
        LatLng here = new LatLng(location.getLatitude(), location.getLongitude());
        double distance = route.size() > 1
                ? DistanceCalculator.calculateRouteDistance(route, here, true)
                : DistanceCalculator.calculateAirDistance(route, here);
        if (distance >= 0 && distance <= radius) {
            distance = 0;
        }
        listener.onDistanceUpdate(distance, route.size() > 1);
    }
}

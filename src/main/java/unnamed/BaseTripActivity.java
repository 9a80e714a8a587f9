package unnamed;

import android.os.Bundle;

import com.veldevia.dbx.android.R;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.veldevia.dbx_lib.model.Trip;
import com.veldevia.dbx_lib.model.TripCheckPoint;
import com.veldevia.dbx_lib.model.TripRide;
import com.veldevia.dbx_lib.model.TripRoute;
import com.veldevia.dbx_lib.model.TripStop;

/**
 * Base of the trip screens (multi pickup): content is built in onCreateScreen, and the trip
 * events of TripActivity reach the screen as trip, ride, route and checkpoint changes. A screen
 * that closed on an event (with its result) takes no later event of the same batch, which would
 * replace the result it closed with.
 */
public abstract class BaseTripActivity extends TripActivity {

    /** The screen's trip line (R.id.tripLine), set once its content is built. */
    public TripController tripController;

    @Override
    public void initScreen(Bundle savedInstanceState) {
        super.initScreen(savedInstanceState);
        onCreateScreen(savedInstanceState);
        tripController = new TripController(this, findViewById(R.id.tripLine));
    }

    public void onCreateScreen(Bundle savedInstanceState) {
    }

    public void setTopBarVisible(boolean visible) {
        if (getSupportActionBar() != null) {
            if (visible) {
                getSupportActionBar().show();
            } else {
                getSupportActionBar().hide();
            }
        }
    }

    /**
     * Shows or hides the system navigation bar; hidden, it comes back for a while on a swipe from
     * the edge.
     */
    public void setBottomBarVisible(boolean visible) {
        WindowInsetsControllerCompat controller =
                WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        if (visible) {
            controller.show(WindowInsetsCompat.Type.navigationBars());
        } else {
            controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            controller.hide(WindowInsetsCompat.Type.navigationBars());
        }
    }

    @Override
    public void setTrip(Trip trip) {
        super.setTrip(trip);
        if (!isFinishing()) {
            onTripUpdated(trip);
        }
    }

    public void onTripUpdated(Trip trip) {
    }

    @Override
    public void showPickupRoute(Trip trip, TripStop firstPassenger, TripRide firstRide, TripRoute route) {
        super.showPickupRoute(trip, firstPassenger, firstRide, route);
        if (!isFinishing()) {
            onRideChanged(trip, firstPassenger, firstRide, route);
        }
    }

    public void onRideChanged(Trip trip, TripStop stop, TripRide ride, TripRoute route) {
    }

    @Override
    public void showDepotRoute(TripCheckPoint route, TripStop passenger, TripRoute tail, Trip trip) {
        super.showDepotRoute(route, passenger, tail, trip);
        if (!isFinishing()) {
            onCheckPointReached(route, passenger, tail, trip);
        }
    }

    @Override
    public void showFlipPoint(TripCheckPoint point, TripStop nextPickup, TripRoute tail, Trip trip) {
        super.showFlipPoint(point, nextPickup, tail, trip);
        if (!isFinishing()) {
            onCheckPointReached(point, nextPickup, tail, trip);
        }
    }

    public void onCheckPointReached(TripCheckPoint point, TripStop stop, TripRoute route, Trip trip) {
    }

    @Override
    public void showDropOffRoute(Trip trip, TripRoute route) {
        super.showDropOffRoute(trip, route);
        if (!isFinishing()) {
            onRouteChanged(trip, route);
        }
    }

    public void onRouteChanged(Trip trip, TripRoute route) {
    }

    @Override
    public void showDepotCheckpoint(Trip trip, TripCheckPoint tripCheckPoint, TripStop activeStop) {
        super.showDepotCheckpoint(trip, tripCheckPoint, activeStop);
        if (!isFinishing()) {
            onArrivedAtDepot(trip, tripCheckPoint, activeStop);
        }
    }

    public void onArrivedAtDepot(Trip trip, TripCheckPoint point, TripStop stop) {
    }
}

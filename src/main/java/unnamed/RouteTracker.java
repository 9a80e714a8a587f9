/*
 * Keeps a trip route current while the user follows it: a route is fetched from the route service
 * and decoded to points, then a Handler polls with two delayed messages. One checks every 3
 * seconds whether the last location left the path and refetches if so; the other refetches at the
 * configured interval. Each refetch spends one unit of a budget set by beginRouting, and the loop
 * stops when the budget reaches zero. New routes replace the stored path and go to a weakly held
 * listener.
 */
package unnamed;

import com.google.maps.android.PolyUtil;
import android.location.Location;
import android.os.Handler;
import android.os.Message;

import com.veldevia.dbx_lib.features.location.ILocationTracker;
import com.veldevia.dbx_lib.model.TitledLocation;
import com.veldevia.dbx_lib.model.TripRoute;
import com.google.android.gms.maps.model.LatLng;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 *  Class that manages route path updates and listen to user rerouting
 */

public class RouteTracker implements Handler.Callback {

    /**
     * Weak, so the tracker never keeps the listener alive; once it is collected, received routes
     * are not passed on.
     */
    public WeakReference<RouteListener> listenerRef;

    public final ApiProtocol routeService;
    public ILocationTracker locationTracker;

    public Handler handler;
    public boolean notifyOnUpdate;
    public int activeRequests = 0;
    public int refreshIntervalMs;
    public int toleranceMeters;
    public int maxRouteRequests;

    public int requestType;
    public List<LatLng> pathPoints;

    /**
     * refreshIntervalSec becomes milliseconds, so 30 gives 30000, and toleranceMeters is raised to
     * at least 10: 5 becomes 10 while 25 stays 25.
     */
    public RouteTracker(RouteListener listener, ApiProtocol routeService, ILocationTracker locationTracker,
                           int toleranceMeters, int maxRouteRequests, int refreshIntervalSec) {

        this.listenerRef = new WeakReference<>(listener);
        this.routeService = routeService;
        this.locationTracker = locationTracker;
        this.maxRouteRequests = maxRouteRequests;
        this.refreshIntervalMs = refreshIntervalSec * 1000;
        this.toleranceMeters = toleranceMeters > 10 ? toleranceMeters : 10;
    }

    /**
     * Joins the next action's points, then the future actions' points, into one encoded polyline;
     * returns an empty string when the route or its next action is null.
     */
    public final String serializeRoute(TripRoute route) {
        if (route == null || route.getNextAction() == null) {
            return "";
        }

        List<TitledLocation> points;
        if (route.getFutureActions() != null) {
            points = new ArrayList<>(route.getNextAction().size()+route.getFutureActions().size());
            points.addAll(route.getNextAction());
            points.addAll(route.getFutureActions());
        } else {
            points = route.getNextAction();
        }

        return TripUtils.encodePolyline(points);
    }

    /**
     * Requests a trip route from the current location and starts tracking it
     * @return the received route, or null
     */
    public TripRoute requestRoute(int part, boolean waypoints, String origin, String optimize, boolean reverseRoute) {
        // Stored so every later refreshRoute repeats the same request type.
        this.requestType = part;

        TitledLocation location = locationTracker.getTitledLocation(false);

        TripRoute route = null;
        // Without a current location, tracking stops and null is returned. Otherwise beginRouting
        // runs even when the response failed, so tracking restarts with the empty string
        // serializeRoute gives for a null route.
        if (location != null) {
            // origin must be non-null, since it is lower-cased.
            RouteResponse routeResponse = routeService.requestOrderRoute(part, location.toString(), origin.toLowerCase(), optimize, reverseRoute);
            if (routeResponse != null && routeResponse.ok()) {
                route = routeResponse.getRoute();
            }
            beginRouting(route, waypoints);
        } else {
            stop();
        }

        return route;
    }

    public final void beginRouting(TripRoute route, boolean waypoints) {
        // A budget of zero or less disables tracking; otherwise the budget is reset, e.g. 3 allows
        // three refetches before the loop stops.
        if (this.maxRouteRequests > 0) {
            this.activeRequests = this.maxRouteRequests;

            String serializedPath = serializeRoute(route);
            this.notifyOnUpdate = waypoints;
            this.startTracking(serializedPath);
        }
    }

    /**
     * new Handler(callback) binds to the calling thread's Looper, so startTracking must run on a
     * thread that has one, and messages are handled there.
     */
    public Handler createHandler(Handler.Callback callback) {
        return new Handler(callback);
    }

    /**
     * Setup tracking and update path state
     * @param routePath the current route in polyline format
     */
    public final void startTracking(String routePath) {

        // Pending messages are removed before the handler is replaced; otherwise they would still
        // reach handleMessage on this same object.
        if (handler != null) {
            cancelMessages();
        }

        this.handler = createHandler(this);

        if (this.activeRequests > 0) {
            setPath(routePath);

            // First on-path check after 3 seconds; scheduleRefresh skips a zero interval, leaving
            // only on-path checks.
            this.scheduleReroute(3000L);
            this.scheduleRefresh(refreshIntervalMs);
        }
    }

    /**
     * Check if the user currently is on the route path
     * @return 'true' the user location is inside path area, 'false' when outside
     */
    public final boolean isOnPath() {

        Location location = this.locationTracker.getLastLocation();
        if (location == null) {
            AppLogger.warn("No current location!");
            return false;
        }

        LatLng position = new LatLng(location.getLatitude(), location.getLongitude());

        boolean result = false;
        if (pathPoints != null) {
            // Geodesic test using toleranceMeters as the allowed distance; with no decoded path
            // the result stays false.
            result = PolyUtil.isLocationOnPath(position, pathPoints, true, toleranceMeters);
        }

        AppLogger.debug("Location is on path?: " + String.valueOf(result));
        return result;
    }

    public final boolean refreshRoute() {

        RouteResponse routeResponse = null;
        Location location = this.locationTracker.getLastLocation();
        if (location != null) {
            AppLogger.debug("refreshing route");
            TitledLocation currentLocation = new TitledLocation(location.getLatitude(), location.getLongitude(), null);
            routeResponse = routeService.requestOrderRoute(this.requestType, currentLocation.toString(), "", "", false);
        }

        // The budget drops on every call, even with no location or a failed request.
        this.activeRequests = this.activeRequests-1;

        // Only a successful response with a route replaces the path and notifies the listener, so
        // true means the path changed.
        if (routeResponse != null && routeResponse.ok() && routeResponse.getRoute() != null) {
            TripRoute newRoute = routeResponse.getRoute();
            this.setPath(this.serializeRoute(newRoute));

            RouteListener listener = this.listenerRef.get();
            if (listener != null) {
                listener.onRouteReceived(newRoute);
            }

            return true;
        }

        return false;
    }

    public final void cancelMessages() {
        this.cancelReroute();
        this.cancelRefresh();
    }

    public final void scheduleRefresh(long delay) {
        // Cancelling first keeps at most one refresh message queued; handler must already exist
        // from startTracking.
        this.cancelRefresh();

        if (delay > 0) {
            // 101: route refresh message
            this.handler.sendEmptyMessageDelayed(101, delay);
        }
    }

    public final void cancelRefresh() {
        if (this.handler != null) {
            this.handler.removeMessages(101);
        }
    }

    public final void cancelReroute() {
        if (this.handler != null) {
            this.handler.removeMessages(100);
        }
    }

    public final void scheduleReroute(long timeout) {
        cancelReroute();

        // 100: on-path check message
        this.handler.sendEmptyMessageDelayed(100, timeout);
    }

    public final void setPath(String polyline) {
        this.pathPoints = null;

        if (polyline != null) {
            this.pathPoints = PolyUtil.decode(polyline);
        }
    }

    public void stop() {
        AppLogger.debug("Stop");
        cancelMessages();
        this.activeRequests = 0;
    }

    public void release() {
        this.stop();
    }


    @Override
    public boolean handleMessage(Message msg) {
        AppLogger.debugFormat("Message - {}, mMaxRouteRequests = {}", msg, maxRouteRequests);

        boolean routeRequestSent = false;
        switch (msg.what) {

            // An on-path check spends budget only when it refetches: with a budget of 2 and the
            // user off path twice, the first refetch leaves 1 and reschedules, the second leaves 0
            // and stops.
            case 100:
                boolean isOnPath = this.isOnPath();
                if (!isOnPath) {
                    AppLogger.debug("not on path, rerouting");
                    routeRequestSent = refreshRoute();
                }

                if (this.activeRequests > 0) {

                    // After a successful reroute the refresh timer restarts, so the next periodic
                    // refresh comes a full interval after the new route.
                    if (routeRequestSent) {
                        scheduleRefresh(refreshIntervalMs);
                    }

                    this.scheduleReroute(3000L);
                } else {
                    stop();
                }
                return true;

            case 101:
                routeRequestSent = refreshRoute();

                if (this.activeRequests > 0) {
                    this.scheduleRefresh(refreshIntervalMs);
                } else {
                    stop();
                }
                return true;

            default: return false;
        }
    }

    public interface RouteListener {
        void onRouteReceived(TripRoute tripRoute);
    }
}

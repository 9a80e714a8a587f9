/*
 * Turns trip events, given as an action string plus an Intent, into calls on a TripEventListener
 * that drives the trip screen. onEvent first stores the Intent's Trip extra in the shared trip
 * field. It then dispatches by action to helpers that derive the first stop, its ride or
 * checkpoint and pass them to the listener. Each helper does nothing while listener is null. Most
 * actions end with refreshState, which refreshes the UI until the trip is reported complete.
 * switch_to_free and show_summary clear that stop flag for the next trip. Helpers read trip, so
 * onEvent must set it before calling them.
 */
package unnamed;

import android.content.Intent;

import com.veldevia.dbx.android.R;
import com.veldevia.dbx_lib.features.recalculate.presentation.RecalculateType;
import com.veldevia.dbx_lib.model.Trip;
import com.veldevia.dbx_lib.model.TripCheckPoint;
import com.veldevia.dbx_lib.model.TripDistance;
import com.veldevia.dbx_lib.model.TripRide;
import com.veldevia.dbx_lib.model.TripRoute;
import com.veldevia.dbx_lib.model.TripStop;
import com.veldevia.dbx_lib.model.TripSummary;

import java.util.Date;
import java.util.List;

public class TripUiEventHandler {

    /**
     * Callbacks the handler drives. It holds one implementation at a time, set in the constructor
     * or through setListener.
     */
    public interface TripEventListener {
        void startActionBarTimer();
        void stopActionBarTimer();
        void switchToFree();
        void setActionBarTitle(int titleId, int colorId);
        void showPickupRoute(Trip trip, TripStop tripStop, TripRide tripRide, TripRoute tripRoute);
        void showDepotRoute(TripCheckPoint depotCheckPoint, TripStop tripStop, TripRoute tripRoute, Trip trip);
        void showFlipPoint(TripCheckPoint segmentCheckPoint, TripStop tripStop, TripRoute tripRoute, Trip trip);
        void showDropOffRoute(Trip trip, TripRoute tripRoute);
        void updateDistance(double distance);
        void showDepotCheckpoint(Trip trip, TripCheckPoint tripCheckPoint, TripStop tripStop);
        void showRecalculate(RecalculateType type, int riders, boolean scheduled);
        void showSummary(TripSummary tripSummary);
        void showBreak(Trip trip);
        void enableArrivingButton();
        void showAtPickup(Trip trip, TripStop tripStop, TripRide tripRide);
        void refreshUi();
        void showPickupSchedule(List<PickupInfo> pickupInfo, int tripId, Date defaultArrivingTime, int inTripWaitTime, int waitingTime, boolean sameWaitTime, boolean isManualDispatch, boolean isScheduled);
        void showIncomingTrip(Trip s, TripRoute route);
        void showPassengerComing();
    }

    /**
     * May be null; every helper checks it before calling, so a null listener turns events into
     * no-ops apart from the logging in onEvent.
     */
    public TripEventListener listener;
    /**
     * Replaced by every onEvent call. Helpers that dereference it need the Intent to carry a Trip
     * extra, since getParcelableExtra returns null when the extra is absent.
     */
    public Trip trip;
    /**
     * Once true, refreshState stops calling refreshUi; only switch_to_free and show_summary set it
     * back to false.
     */
    public boolean checkpointsDone;

    public TripUiEventHandler(TripEventListener listener) {
        this.listener = listener;
    }

    public void onEvent(String event, Intent intent) {
        AppLogger.info("onEvent: " + event);
        trip = intent.getParcelableExtra(Trip.class.getName());
        // The showCancelledFlag extra, defaulting to false, is handed unchanged as the last
        // argument of the showRecalculate calls below.
        boolean skipAnimation = intent.getBooleanExtra("showCancelledFlag", false);

        // Actions that match no case change nothing except the trip field, which has already been
        // overwritten above.
        switch (event) {
            case "com.veldevia.dbx.android.gett.together.incoming_trip": {
                TripRoute tripRoute = intent.getParcelableExtra(TripRoute.class.getName());
                // The timer starts before the route is shown, but only when the trip has a start
                // time (see startActionBarCounter).
                startActionBarCounter();
                onIncomingTrip(tripRoute);
                refreshState();
                break;
            }
            case "com.veldevia.dbx.android.gett.together.drive_to_pickup": {
                TripRoute tripRoute = intent.getParcelableExtra(TripRoute.class.getName());
                startActionBarCounter();
                onDrivingToPickup(tripRoute);
                refreshState();
                break;
            }

            case "com.veldevia.dbx.android.gett.together.drive_to_depot": {
                TripRoute tripRoute = intent.getParcelableExtra(TripRoute.class.getName());
                startActionBarCounter();
                onDrivingToDepot(tripRoute);
                refreshState();
                break;
            }

            // A depot leg resumed after a break: the depot route is shown first, then a
            // BREAK_IS_OVER recalculate view with zero riders.
            case "com.veldevia.dbx.android.gett.together.depot_after_break": {
                TripRoute tripRoute = intent.getParcelableExtra(TripRoute.class.getName());
                startActionBarCounter();

                onDrivingToDepot(tripRoute);
                onRecalculateCheckPoint(RecalculateType.BREAK_IS_OVER, skipAnimation);

                refreshState();
                break;
            }

            case "com.veldevia.dbx.android.gett.together.drive_to_flip_point": {
                TripRoute tripRoute = intent.getParcelableExtra(TripRoute.class.getName());
                startActionBarCounter();

                onDrivingToFlipPoint(tripRoute);

                refreshState();
                break;
            }

            // Same as depot_after_break, but for the flip point route.
            case "com.veldevia.dbx.android.gett.together.flip_point_after_break": {
                TripRoute tripRoute = intent.getParcelableExtra(TripRoute.class.getName());
                startActionBarCounter();

                onDrivingToFlipPoint(tripRoute);
                onRecalculateCheckPoint(RecalculateType.BREAK_IS_OVER, skipAnimation);

                refreshState();
                break;
            }

            // Recalculate-only actions leave the action bar timer untouched.
            case "com.veldevia.dbx.android.gett.together.show_recalculate_flip_point": {

                onRecalculateCheckPoint(RecalculateType.FLIP_POINT, skipAnimation);

                refreshState();
                break;
            }

            case "com.veldevia.dbx.android.gett.together.drive_to_drop_off": {
                TripRoute tripRoute = intent.getParcelableExtra(TripRoute.class.getName());
                startActionBarCounter();

                onDrivingToDropOff(tripRoute);

                refreshState();
                break;
            }

            case "com.veldevia.dbx.android.gett.together.show_recalculate_dropoff": {
                onRecalculateDropOff(skipAnimation);

                refreshState();
                break;
            }
            case "com.veldevia.dbx.android.gett.together.distance_update":
                // Uses its own string key rather than a class name. The extra is required, because
                // getTotalDistance is called on it without a null check.
                TripDistance tripDistance = intent.getParcelableExtra("com.veldevia.dbx.android.gett.together.total_distance");
                onDistanceToArriveUpdate(tripDistance.getTotalDistance());
                refreshState();
                break;

            case "com.veldevia.dbx.android.gett.together.show_recalculate_depot": {
                onRecalculateCheckPoint(RecalculateType.DEPOT, skipAnimation);
                refreshState();
                break;
            }

            case "com.veldevia.dbx.android.gett.together.at_pickup": {
                startActionBarCounter();
                onAtPickup();
                refreshState();
                break;
            }

            // Unlike the after-break cases, the recalculate view is shown before the route. Its
            // rider count comes from the ride matching the first stop.
            case "com.veldevia.dbx.android.gett.together.pickup_form_depot": {
                onRecalculatePickup(RecalculateType.PICKUP_FROM_DEPOT, skipAnimation);

                TripRoute tripRoute = intent.getParcelableExtra(TripRoute.class.getName());
                startActionBarCounter();

                onDrivingToPickup(tripRoute);

                refreshState();
                break;
            }

            case "com.veldevia.dbx.android.gett.together.at_depot": {
                startActionBarCounter();
                onAtDepot();
                refreshState();
                break;
            }

            case "com.veldevia.dbx.android.gett.together.show_recalculate_pickup": {
                onRecalculatePickup(RecalculateType.PICKUP, skipAnimation);
                refreshState();
                break;
            }

            case "com.veldevia.dbx.android.gett.together.on_break": {
                // Passes the trip that was just read from the Intent.
                onBreak(trip);
                refreshState();
                break;
            }

            case "com.veldevia.dbx.android.gett.together.enableArriving": {
                enableArriving();
                refreshState();
                break;
            }

            // This action and show_summary skip refreshState and reset checkpointsDone, so UI
            // refreshes resume for the next trip.
            case "com.veldevia.dbx.android.gett.together.switch_to_free": {
                AppLogger.info("Got SWITCH_TO_FREE event");
                switchToFreeMode();

                checkpointsDone = false;
                break;
            }

            case "com.veldevia.dbx.android.gett.together.show_summary": {
                // The timer is stopped before the summary is shown.
                stopActionBarCounter();
                TripSummary tripSummary = intent.getParcelableExtra(TripSummary.class.getName());
                AppLogger.info("Got SHOW_SUMMARY event. {} , {}");

                showSummaryScreen(tripSummary);

                checkpointsDone = false;
                break;
            }

            case "com.veldevia.dbx.android.gett.together.show_multi_pickup": {

                showMultiPickup(trip);
                refreshState();

                break;
            }

            case "com.veldevia.dbx.android.gett.together.passenger_coming": {
                onPassengerComing();
                refreshState();
                break;
            }
        }
    }

    /**
     * refreshUi still runs on the event that completes the trip. After that it is skipped until
     * switch_to_free or show_summary clears the flag. refreshUi is skipped while listener is null.
     */
    public final void refreshState() {
        // The completion check runs even when listener is null, so checkpointsDone can become true
        // without any refreshUi having run.
        if (!checkpointsDone) {
            if (listener != null) {
                listener.refreshUi();
            }

            if (TripUtils.isTripComplete(trip)) {
                checkpointsDone = true;
            }
        }
    }

    public final void onPassengerComing() {
        if (listener != null) {
            AppLogger.info("onPassengerComing event");
            listener.showPassengerComing();
        }
    }

    /**
     * The trip parameter shadows the field; onEvent passes the field itself.
     */
    public final void showMultiPickup(Trip trip) {
        if (listener != null) {
            // build information about pickups
            List<PickupInfo> pickups = TripUtils.getPickupInfos(trip);

            // get estimate time
            Date defaultArrivingTime = trip.getFormattedDepartingAt() != null ? trip.getFormattedDepartingAt() : trip.getFirstRideArrivedAt();
            // Example: a scheduled trip with no departing time falls back to the first ride's
            // arrival time. isManualDispatch is then false and isScheduled is true.
            boolean isManualDispatch = TripUtils.isScheduled(trip) && trip.getFormattedDepartingAt() != null;
            // Any known arrival time counts as scheduled, even when TripUtils.isScheduled is
            // false.
            boolean isScheduled = defaultArrivingTime != null || TripUtils.isScheduled(trip);

            // Argument mapping: manual-dispatch minutes go in as inTripWaitTime and the
            // cancellation timer seconds as waitingTime. sameWaitTime is true when the trip is
            // fully occupied or allows early dispatch. getCancellation() must not return null
            // here.
            listener.showPickupSchedule(pickups, trip.getId(), defaultArrivingTime, trip.getManualDispatchAfterMinutes(), trip.getCancellation().getCancellationEnabledTimerSecs(), trip.isFullyOccupied() || trip.isEarlyDispatchAllowed(), isManualDispatch, isScheduled);
        }
    }

    public final void showSummaryScreen(TripSummary tripSummary) {
        if (listener != null) {
            AppLogger.info("showSummaryScreen event");
            listener.showSummary(tripSummary);
        }
    }

    public final void onIncomingTrip(TripRoute tripRoute) {
        if (listener != null) {
            AppLogger.info("onIncomingTrip event");
            listener.showIncomingTrip(trip, tripRoute);
        }
    }

    public final void onAtPickup() {
        if (listener != null) {
            AppLogger.info("onAtPickup event");

            // The trip must have at least one stop: get(0) throws IndexOutOfBoundsException on an
            // empty list. The ride shown is the one TripUtils matches to that first stop.
            TripRide tripRide = TripUtils.findRide(trip.getRides(), trip.getStops().get(0));
            listener.showAtPickup(trip, trip.getStops().get(0), tripRide);
        }
    }

    public final void onDrivingToPickup(TripRoute tripRoute) {
        if (listener != null) {
            AppLogger.info("onDrivingToPickup event");

            TripRide tripRide = TripUtils.findRide(trip.getRides(), trip.getStops().get(0));
            listener.showPickupRoute(trip, trip.getStops().get(0), tripRide, tripRoute);
        }
    }

    public final void onDrivingToDepot(TripRoute tripRoute) {
        if (listener != null) {
            AppLogger.info("onDrivingToDepot event");

            // When no depot checkpoint matches the first stop, only a log line is written and the
            // listener is not called.
            TripCheckPoint depotCheckPoint = TripUtils.findDepotCheckpoint(trip.getDepotRides(), trip.getStops().get(0));

            if (depotCheckPoint != null) {
                listener.showDepotRoute(depotCheckPoint, trip.getStops().get(0), tripRoute, trip);
            } else {
                AppLogger.info("No depot ride found to match current stop");
            }
        }
    }

    public final void onDrivingToFlipPoint(TripRoute tripRoute) {
        if (listener != null) {
            AppLogger.info("onDrivingToFlipPoint event");

            // As with the depot route, a missing segment checkpoint is logged and nothing is
            // shown.
            TripCheckPoint segmentCheckPoint = TripUtils.findSegmentCheckpoint(trip.getSegmentRides(), trip.getStops().get(0));

            if (segmentCheckPoint != null) {
                listener.showFlipPoint(segmentCheckPoint, trip.getStops().get(0), tripRoute, trip);
            } else {
                AppLogger.info("No segment ride found to match current stop");
            }
        }
    }

    public final void onDrivingToDropOff(TripRoute tripRoute) {
        if (listener != null) {
            AppLogger.info("onDrivingToDropOff event");
            listener.showDropOffRoute(trip, tripRoute);
        }
    }

    public final void onDistanceToArriveUpdate(double distance) {
        if (listener != null) {
            AppLogger.info("onDistanceToArriveUpdate event");
            listener.updateDistance(distance);
        }
    }

    public final void onAtDepot() {
        if (listener != null) {
            AppLogger.info("onAtDepot event");

            // Unlike onDrivingToDepot, the checkpoint is passed to the listener even when no match
            // is found.
            TripCheckPoint depotCheckPoint = TripUtils.findDepotCheckpoint(trip.getDepotRides(), trip.getStops().get(0));
            listener.showDepotCheckpoint(trip, depotCheckPoint, trip.getStops().get(0));
        }
    }

    public final void onRecalculatePickup(RecalculateType type, boolean skipAnimation) {
        if (listener != null) {
            AppLogger.info("onRecalculatePickup event");

            TripRide ride = TripUtils.findRide(trip.getRides(), trip.getStops().get(0));

            // Example: no ride matches the first stop, so 0 riders are reported; otherwise the
            // matched ride's count is used.
            int riders = ride != null ? ride.getRidersCount() : 0;
            listener.showRecalculate(type, riders, skipAnimation);
        }
    }

    public final void onRecalculateDropOff(boolean skipAnimation) {
        if (listener != null) {
            AppLogger.info("onRecalculateDropOff event");
            // Drop-off recalculation always reports 0 riders.
            listener.showRecalculate(RecalculateType.DROP_OFF, 0, skipAnimation);
        }
    }

    public final void onRecalculateCheckPoint(RecalculateType type, boolean skipAnimation) {
        if (listener != null) {
            AppLogger.info("onRecalculateCheckPoint event");
            listener.showRecalculate(type, 0, skipAnimation);
        }
    }

    public final void onBreak(Trip trip) {
        if (listener != null) {
            AppLogger.info("onBreak event");
            // The BREAK recalculate view is always shown without the skipAnimation flag (false),
            // and before showBreak.
            listener.showRecalculate(RecalculateType.BREAK, 0, false);
            listener.showBreak(trip);
        }
    }

    public final void enableArriving() {
        if (listener != null) {
            AppLogger.info("enableArriving event");
            listener.enableArrivingButton();
        }
    }

    public final void startActionBarCounter() {
        // Reads trip, so trip must be non-null here. With no start time, neither the title nor the
        // timer changes.
        if (listener != null && trip.getStartedAt() != null) {
            AppLogger.info("startCounterInActionBar action");

            listener.setActionBarTitle(R.string.current_trip, R.color.c4);
            listener.startActionBarTimer();
        }
    }

    public final void stopActionBarCounter() {
        // Stopping does not depend on the trip's start time, so it runs even if the timer was
        // never started.
        if (listener != null) {
            AppLogger.info("stopCounterInActionBar action");
            listener.stopActionBarTimer();
        }
    }

    public final void switchToFreeMode() {
        if (listener != null) {
            AppLogger.info("switchToFreeMode event");
            listener.switchToFree();
        }
    }

    public void setListener(TripEventListener listener) {
        // Passing null disables all listener callbacks; refreshState still tracks trip completion.
        this.listener = listener;
    }
}

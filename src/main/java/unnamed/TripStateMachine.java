/*
 * Drives a trip through a set of states in response to server trip updates and driver actions.
 * Callers post TripEvent messages through the sendEvent methods: the event ordinal becomes the
 * message code, any payload goes in msg.obj, and each state's processMessage decodes it.
 * ParentState is registered as the parent of every other state and owns the main TRIP_UPDATE
 * handling: it stores and persists the trip and picks the child state from the trip status, while
 * each child reacts to the events it knows and returns false for the rest. The states share
 * currTrip, the status pair, the last order id and the distance meter. They publish UI events
 * through tripEventsNotifier and send server requests through protocolHandler, and routes come
 * from the RouteTracker, whose results also update the stored ETA polyline.
 */
package unnamed;

import com.squareup.tape.FileObjectQueue;
import com.veldevia.dbx_lib.tape.RequestTask;
import android.content.Context;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.veldevia.dbx_lib.enums.Enum.TripEvent;
import com.veldevia.dbx_lib.features.directions.EstimatedTimeArrival;
import com.veldevia.dbx_lib.features.location.ILocationTracker;
import com.veldevia.dbx_lib.features.recalculate.presentation.RecalculateType;
import com.veldevia.dbx_lib.model.Break;
import com.veldevia.dbx_lib.model.DataManager;
import com.veldevia.dbx_lib.model.SystemSettings;
import com.veldevia.dbx_lib.model.TitledLocation;
import com.veldevia.dbx_lib.model.Trip;
import com.veldevia.dbx_lib.model.TripDistance;
import com.veldevia.dbx_lib.model.TripRide;
import com.veldevia.dbx_lib.model.TripRoute;
import com.veldevia.dbx_lib.model.TripStop;
import com.veldevia.dbx_lib.tape.RequestTaskConverter;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Also acts as the RouteTracker's listener, because the tracker built in the constructor is handed
 * this machine, so routes the tracker fetches on its own arrive in onRouteReceived.
 */
public class TripStateMachine extends StateMachine implements RouteTracker.RouteListener {

    /**
     * Each state is created once in the constructor, and ParentState compares these instances by
     * identity with getCurrentState() so it does not transition to the state the machine is
     * already in.
     */
    public final ParentState parentState;
    public final FreeState freeState;
    public final PendingState pendingState;
    public final AcceptedState acceptedState;
    public final DrivingState drivingState;
    public final AtDepotState atDepotState;
    public final AtPickupState atPickupState;
    public final CompletedState completedState;
    public final OnBreakState onBreakState;
    /**
     * Held weakly, and every user calls get(); createTaskQueue and createDistanceMeter use the
     * result directly, so they need the context to still be alive when they run.
     */
    public final WeakReference<Context> contextReference;
    public final RouteTracker tripRouteManager;
    public final ILocationTracker locationTracker;
    public final ApiProtocol protocol;
    public final TripEventsNotifier tripEventsNotifier;

    /**
     * Loads and saves the ETA holder that sendRouteToNavigator updates with each new route
     * polyline.
     */
    public ArrivalManager arrivalManager;

    /**
     * Sends the outgoing server requests (state change, drop-off, pickup, arrival, summary); it is
     * built with this machine, the protocol, the task queue and the UI looper.
     */
    public TripEventHandler protocolHandler;
    public int forceOnBoardTimeout;
    public float forceOnBoardRadius;
    public int distanceMeterAccuracyFilter;

    /**
     * Order id of the trip from the latest TRIP_UPDATE handled by ParentState; it starts at 0 and
     * lets a PENDING or REJECTED update for a different order run its transition again.
     */
    public int lastOrderId;
    /**
     * Latest trip received; the states overwrite it on each update, most update paths also persist
     * it through PrefsHelper, and FreeState.enter sets it to null.
     */
    public Trip currTrip;
    /**
     * ParentState moves currStatus into lastStatus on each TRIP_UPDATE, so lastStatus holds the
     * status before the latest update; DrivingState uses it for the route state name and to detect
     * driving to pickup from the depot.
     */
    public Trip.Status currStatus;
    public Trip.Status lastStatus;
    /**
     * Owned by DrivingState: replaced on each entry, stopped and set to null on exit, and stopped
     * by clearState; it is null outside driving.
     */
    public DistanceMeter distanceMeter;

    /**
     * Order matters here: the context reference is set first because createTaskQueue and
     * createTripEventsNotifier read it, and protocol and locationTracker are set before
     * createTripRouteManager hands them to the RouteTracker. All eight other states are then added
     * under ParentState, which is the initial state.
     */
    public TripStateMachine(Context context, ApiProtocol protocol, Looper looper, Looper looperUI, DriverNotifier driverNotifier, ILocationTracker locationTracker) {
        super(TripStateMachine.class.getSimpleName(), looper);
        AppLogger.log("TripStateMachine created");
        this.contextReference = new WeakReference<>(context);
        this.protocol = protocol;
        this.locationTracker = locationTracker;
        // createTripRouteManager reads the system settings from DataManager, so those settings
        // must be loaded before this machine is constructed.
        this.tripRouteManager = createTripRouteManager();
        this.arrivalManager = new ArrivalManager();
        // createTaskQueue runs first so the handler receives the queue, persisted to a file when
        // one could be opened.
        this.protocolHandler = createProtocolHandler(looperUI, createTaskQueue());
        this.tripEventsNotifier = createTripEventsNotifier(driverNotifier);

        parentState = new ParentState();
        addState(parentState);

        freeState = new FreeState();
        addState(freeState, parentState);

        pendingState = new PendingState();
        addState(pendingState, parentState);

        acceptedState = new AcceptedState();
        addState(acceptedState, parentState);

        drivingState = new DrivingState();
        addState(drivingState, parentState);

        atDepotState = new AtDepotState();
        addState(atDepotState, parentState);

        atPickupState = new AtPickupState();
        addState(atPickupState, parentState);

        completedState = new CompletedState();
        addState(completedState, parentState);

        onBreakState = new OnBreakState();
        addState(onBreakState, parentState);

        setInitialState(parentState);
    }

    /**
     * Requests a route for the trip from the RouteTracker, tagged with the given state name and
     * the first ride's id, and then pushes it into the stored ETA. Returns null when the first
     * stop entry is null; only DRIVING_TO_PICKUP passes showAlternatives as true.
     */
    public TripRoute requestTripRoute(Trip currTrip, String state, boolean showAlternatives) {
        final TripStop stop = currTrip.getStops().get(0);
        TripRoute tripRoute = null;
        AppLogger.log("requestTripRouteWithAutoRefresh");
        if (stop != null) {
            AppLogger.log("requestTripRouteWithAutoRefresh stop not null");
            String rideId = "";
            // Example: rides starting with ride 57 send the id as "57"; a trip with no rides sends
            // an empty id.
            if (currTrip.getRides().size() > 0) {
                rideId = String.valueOf(currTrip.getRides().get(0).getId());
            }

            tripRoute = tripRouteManager.requestRoute(currTrip.getId(), false, state, rideId, showAlternatives);

            sendRouteToNavigator(tripRoute);
        }
        return tripRoute;
    }


    /**
     * Returns null when the context has been collected; otherwise returns what PrefsHelper has
     * stored for the trip.
     */
    public final Trip loadTripFromContext(WeakReference<Context> contextWeakReference) {
        Trip trip = null;
        if (contextWeakReference.get() != null) {
            trip = PrefsHelper.getGetTogetherTrip(contextWeakReference.get());
        }
        return trip;
    }

    /**
     * Posts the event with no payload, so handlers see msg.obj as null; FETCH_ACTIVE_TRIP relies
     * on this to ask for the active trip rather than a specific id.
     */
    public void sendEvent(TripEvent event) {
        sendEventWithPayload(event, null);
    }

    /**
     * Puts arg1 in msg.arg1 and the string in msg.obj; DrivingState's ARRIVED_AT_STOP reads them
     * as the trip id and the String stop id.
     */
    public void sendEventWithArg(TripEvent event, int arg1, String accessToken) {
        sendMessage(obtainMessage(event.ordinal(), arg1, 0, accessToken));
    }

    public void sendEventWithPayload(TripEvent event, Object payload) {
        AppLogger.log("in original state machine");
        // The event ordinal becomes msg.what, and every state's processMessage maps it back with
        // TripEvent.values(). The payload travels in msg.obj, and each handler casts it to
        // the type it expects.
        sendMessage(event.ordinal(), payload);
    }

    /**
     * Queues the event, without a payload, to arrive after timer milliseconds; PendingState and
     * AcceptedState arm their timeouts with it and disarm them in exit through cancelEvent.
     */
    public void sendEventDelayed(TripEvent event, long timer) {
        sendMessageDelayed(obtainMessage(event.ordinal()), timer);
    }

    /**
     * Stores the three values as given, with no range check; going by the parameter name, the
     * timeout is in minutes.
     */
    public void setForceOnBoardParams(int timeoutInMinutes, float forceOnBoardRadiusInSettings, int distanceMeterAccuracyFilter) {
        this.forceOnBoardTimeout = timeoutInMinutes;
        this.forceOnBoardRadius = forceOnBoardRadiusInSettings;
        this.distanceMeterAccuracyFilter = distanceMeterAccuracyFilter;
    }

    /**
     * True only for a non-null trip that TripUtils reports as active or on route; AtPickupState
     * uses it to choose the multi-pickup screen over the single pickup one.
     */
    public final boolean isTripActive() {
        return (currTrip != null && (TripUtils.isActive(currTrip) || TripUtils.isOnRoute(currTrip)));
    }


    /**
     * Does nothing when the context is gone or the route has no next action. Otherwise it loads
     * the saved ETA holder, replaces its estimate with a new one holding only the encoded polyline
     * of the next action, and saves the holder back, so any earlier estimate data is overwritten.
     */
    public final void sendRouteToNavigator(TripRoute tripRoute) {
        Context context = contextReference.get();
        if (context != null) {
            if (tripRoute != null && tripRoute.getNextAction() != null) {
                final EtaHolder etaHolder = arrivalManager.getEtaHolder(context);
                final EstimatedTimeArrival estimatedTimeArrival = new EstimatedTimeArrival();
                estimatedTimeArrival.setEncodedPolyLine(TripUtils.getEncodedPolyline(tripRoute.getNextAction()));
                etaHolder.setEstimatedTimeArrival(estimatedTimeArrival);
                arrivalManager.saveEtaHolder(context, etaHolder);
            }
        }
    }

    /**
     * Besides updating the ETA polyline, publishes the route together with the current trip as a
     * ride notification.
     */
    @Override
    public void onRouteReceived(TripRoute response) {
        sendRouteToNavigator(response);
        Map<String, Object> tripUpdate = new HashMap<>();
        tripUpdate.put(TripRoute.class.getName(), response);
        tripUpdate.put(Trip.class.getName(), currTrip);
        tripEventsNotifier.publish("com.veldevia.dbx.android.Ride.notification", tripUpdate);
    }

    /**
     * Compares the stop lists by size, then by id position by position, so a reordering counts as
     * a change. Example: [A, B] against [B, A] is true at index 0, [A] against [A, B] is true on
     * size alone, and [A, B] against [A, B] is false. Both trips and their stop lists must be
     * non-null.
     */
    public final boolean hasStopsChanged(Trip lastTrip, Trip currTrip) {
        final List<TripStop> lastStops = lastTrip.getStops();
        final List<TripStop> currStops = currTrip.getStops();
        AppLogger.logFormat("checkIfTripStopsChanged: Number of last stops: {}, number of curr stops: {}", lastStops.size(), currStops.size());
        if (lastStops.size() != currStops.size()) {
            return true;
        }
        for (int i = 0; i < lastTrip.getStops().size(); i++) {
            String lastTripStopId = lastStops.get(i).getId();
            String currTripStopId = currStops.get(i).getId();
            AppLogger.logFormatArgs("checkIfTripStopsChanged: checking stops {} {}", lastTripStopId, currTripStopId);
            if (!lastTripStopId.equals(currTripStopId)) {
                AppLogger.log("checkIfTripStopsChanged: stops not equal");
                return true;
            }
        }
        return false;
    }

    /**
     * Publishes the passenger-coming event once per ride, because the ride id is recorded in
     * preferences the first time. Example: ride 42 with the flag on and not yet recorded is
     * recorded and published; the next update for ride 42 only logs. A ride with the flag off does
     * nothing.
     */
    public void checkPassengerComing(TripRide tripRide) {
        AppLogger.log("checkIsPassengerComingChanged");

        if (tripRide.isPassengerComing()) {
            AppLogger.log("passenger is coming flag turned on");

            if (!PrefsHelper.isPassengerComingInTrip(contextReference.get(), tripRide.getId())) {
                AppLogger.log("Sending passenger is coming notification");
                PrefsHelper.setPassengerComingInTrip(contextReference.get(), tripRide.getId());
                Map<String, Object> notify = new HashMap<>();
                notify.put(Trip.class.getName(), currTrip);
                tripEventsNotifier.publish("com.veldevia.dbx.android.gett.together.passenger_coming", notify);
            } else {
                AppLogger.log("passenger is coming notification already sent");
            }
        }
    }

    /**
     * Stops any running distance meter before quitting the machine, since outside this method only
     * DrivingState.exit stops it.
     */
    public void clearState() {
        AppLogger.log("TripStateMachine - clear called");
        if (distanceMeter != null) {
            distanceMeter.stop(contextReference.get());
        }
        quit();
    }

    @NonNull
    public DistanceMeter createDistanceMeter(double radius, DistanceMeter.Listener distanceMeterListener) {
        return new DistanceMeter(radius, contextReference.get(), locationTracker, distanceMeterListener);
    }


    /**
     * If the queue file cannot be created, the error is reported and the TaskQueue is built with a
     * null file queue (the tasks are then kept in memory). The context must still be reachable when this runs.
     */
    public TaskQueue createTaskQueue() {
        // Tape's FileObjectQueue stores each task in this file under the app's files directory, so
        // queued requests are kept across process restarts.
        final File fileQueueLocation = new File(contextReference.get().getFilesDir(), "taskqueue_gett_together.db");
        FileObjectQueue<RequestTask> fileQueue = null;
        try {
            fileQueue = new FileObjectQueue<>(fileQueueLocation, new RequestTaskConverter());
        } catch (IOException e) {
            AppLogger.reportException(new Throwable("Failed to create file for taskqueue", e));
            AppLogger.logError("Unable to create file queue from {}. error={}", fileQueueLocation, e);
        }

        return new TaskQueue(fileQueue);
    }

    @NonNull
    public TripEventsNotifier createTripEventsNotifier(DriverNotifier driverNotifier) {
        return tripEventsNotifier != null
                ? tripEventsNotifier
                : new TripEventsNotifier(contextReference.get(), driverNotifier);
    }

    @NonNull
    public TripEventHandler createProtocolHandler(Looper looper, TaskQueue taskQueue) {
        return protocolHandler != null
                ? protocolHandler
                : new TripEventHandler(this, protocol, taskQueue, looper);
    }

    @NonNull
    public RouteTracker createTripRouteManager() {
        final SystemSettings systemSetting = getSystemSettings();
        return new RouteTracker(this,
                protocol,
                locationTracker,
                systemSetting.getRerouteDistanceThresholdInMeter(),
                systemSetting.getRerouteDestinationThreshold(),
                systemSetting.getRerouteDestinationThresholdInSeconds()
        );
    }

    /**
     * Example: with no current trip but a stored trip with id 315, FETCH_ACTIVE_TRIP carries 315
     * and ParentState requests an update for that trip; with neither, the event has no payload and
     * ParentState asks for whatever trip is active.
     */
    public void fetchActiveTrip() {
        final int activeTripId = getActiveTripId();
        if (activeTripId != 0) {
            sendEventWithPayload(TripEvent.FETCH_ACTIVE_TRIP, activeTripId);
        } else {
            sendEvent(TripEvent.FETCH_ACTIVE_TRIP);
        }
    }

    /**
     * Prefers the trip in memory, then the persisted one; 0 means no trip is known, so a trip
     * whose id is 0 also counts as none.
     */
    public final int getActiveTripId() {
        if (currTrip != null) {
            return currTrip.getId();
        } else {
            final Trip loadedFromContext = loadTripFromContext(contextReference);
            if (loadedFromContext != null) {
                return loadedFromContext.getId();
            }
        }
        return 0;
    }

    /**
     * Read from the DataManager singleton on each call, so every radius and threshold lookup sees
     * the current settings.
     */
    public SystemSettings getSystemSettings() {
        return DataManager.getInstance().getSystemSetting();
    }

    @Override
    public String toString() {
        // Lists the states, collaborators and numeric settings; currStatus, lastStatus,
        // arrivalManager and distanceMeter are not included.
        return "TripStateMachine{" +
                "mParentState=" + parentState +
                ", mDrivingState=" + drivingState +
                ", mAtDepotState=" + atDepotState +
                ", mAtPickupState=" + atPickupState +
                ", mCompletedState=" + completedState +
                ", mContextWeakReference=" + contextReference +
                ", mPendingState=" + pendingState +
                ", mAcceptedState=" + acceptedState +
                ", mFreeState=" + freeState +
                ", mTripRouteManager=" + tripRouteManager +
                ", mLocationTracker=" + locationTracker +
                ", mProtocolHandler=" + protocolHandler +
                ", mTripEventsNotifier=" + tripEventsNotifier +
                ", mProtocol=" + protocol +
                ", mForceOnBoardTimeout=" + forceOnBoardTimeout +
                ", mForceOnBoardRadius=" + forceOnBoardRadius +
                ", mDistanceMeterAccuracyFilter=" + distanceMeterAccuracyFilter +
                ", mLastOrderId=" + lastOrderId +
                ", mCurrTrip=" + currTrip +
                '}';
    }

    /**
     * Asks the protocol for a route to the given order from the current titled location
     * (road-snapped when the settings enable it), with the lower-cased PENDING status name and the
     * first ride's id. Returns null on a null or not-ok response; currTrip must be non-null.
     */
    public TripRoute requestRouteForOrder(int orderId) {
        final boolean roadsApiEnabled = getSystemSettings().getRoadsApiEnabled();
        final TitledLocation titledLocation = locationTracker.getTitledLocation(roadsApiEnabled);
        String rideId = "";
        if (currTrip.getRides().size() > 0) {
            rideId = String.valueOf(currTrip.getRides().get(0).getId());
        }
        final RouteResponse routeResponse = protocol.requestOrderRoute(orderId, titledLocation.toString(), Trip.Status.PENDING.name().toLowerCase(), rideId, false);
        if (routeResponse != null && routeResponse.ok()) {
            return routeResponse.getRoute();
        } else {
            return null;
        }
    }

    /**
     * Narrower than isTripActive because it checks only the on-route test; AtDepotState requires
     * it before it shows the multi-pickup screen on an update.
     */
    public final boolean isTripOnRoute() {
        return currTrip != null && TripUtils.isOnRoute(currTrip);
    }

    /**
     * Only a strictly higher version counts as newer, and with no current trip any version is
     * accepted. Example: with current version 7, a new version 7 returns false and a new version 8
     * returns true.
     */
    public final synchronized boolean isNewerTripVersion(long newVersion) {
        if (currTrip != null) {
            return newVersion > currTrip.getTripVersion();
        }
        return true;
    }

    /**
     * Entry point for incoming trips: null trips and stale versions are logged and dropped, and
     * the rest are posted as TRIP_UPDATE for the states to handle.
     */
    public void onTripUpdate(Trip newTrip) {
        AppLogger.logFormat("onTripUpdate: {}", newTrip);
        if (newTrip != null) {
            if (isNewerTripVersion(newTrip.getTripVersion())) {
                sendEventWithPayload(TripEvent.TRIP_UPDATE, newTrip);
            } else {
                // currTrip is non-null here, because isNewerTripVersion returns true whenever it
                // is null.
                AppLogger.log("Invalid trip version. New: " + newTrip.getTripVersion() + " Last: " + currTrip.getTripVersion());
            }
        } else {
            AppLogger.log("Empty trip received");
        }
    }

    /**
     * Removes queued messages of this event, including delayed ones that are not yet due, which is
     * how PendingState and AcceptedState disarm their timeouts.
     */
    public void cancelEvent(TripEvent event) {
        removeMessages(event.ordinal());
    }

    /**
     * Reports a zero or negative ride id with a dump of the current trip; the callers invoke it
     * after issuing the request.
     */
    public final void reportMissingRideId(String event) {
        AppLogger.reportException(new Exception(event + " Request was not sent. Ride id  = 0\n" + "Current Trip:\n" + currTrip));
    }

    /**
     * Base of the trip states: logs each state's entry and exit by its class name; the states
     * handle their events in processMessage.
     */
    public class BaseState extends State {
        @Override
        public void enter() {
            AppLogger.logFormat("TripStateMachine {} - enter", this.getClass().getSimpleName());
            super.enter();
        }

        @Override
        public void exit() {
            AppLogger.logFormat("TripStateMachine {} - exit", this.getClass().getSimpleName());
            super.exit();
        }

        /**
         * Names come from the runtime class, so logs show names such as DrivingState.
         */
        @Override
        public String getName() {
            return this.getClass().getSimpleName();
        }
    }

    /**
     * this state is a parent state and other states are a child of parent state
     * this make all the common operations in parent state.
     * also changes the state regarding to currTrip
     */

    public class ParentState extends BaseState {
        /**
         * Starts true so the first trip that carries a break publishes the break-inserted event;
         * sendBreakInsertedOnce toggles it.
         */
        public boolean breakInsertedNotified = true;

        /**
         * Clears the stored trip preferences when the machine enters its initial state. It does
         * not call super.enter, so no entry log line is written for this state.
         */
        @Override
        public void enter() {
            PrefsHelper.clearTripPreferences(contextReference.get());
            AppLogger.log("enter to ParentState");
        }

        @Override
        public boolean processMessage(Message msg) {
            // msg.what is always an event ordinal (see sendEventWithPayload), so this decode works
            // only while every message sent to this machine comes from a trip event. Reordering
            // TripEvent is safe only because both the sending and the decoding sides use
            // ordinal().
            final TripEvent event = TripEvent.values()[msg.what];
            AppLogger.logFormat("ParentState processMessage. Event {}", event);
            switch (event) {
                // When more than one ride is dropped off at the first stop, all of them are sent
                // together and the payload is ignored. Otherwise msg.obj must hold the Integer
                // ride id, which is sent even when it is 0 or less and then reported.
                case PASSENGER_DROPPED_OFF:
                    AppLogger.log("PASSENGER_DROPPED_OFF. Send drop_off to server. wait for instruction");
                    final List<TripRide> rideIds = currTrip != null
                            ? TripUtils.getDropOffRides(currTrip.getRides(), currTrip.getStops().get(0))
                            : null;
                    if (rideIds != null && rideIds.size() > 1) {
                        protocolHandler.sendDropOffAll(rideIds);
                    } else {
                        final int rideId = (int) msg.obj;
                        protocolHandler.sendPassengerDroppedOff(rideId);
                        if (rideId <= 0) {
                            reportMissingRideId("PassengerDroppedOff");
                        }
                    }
                    return true;
                // A payload is a specific trip id from fetchActiveTrip; without one the handler
                // asks for whatever trip is active.
                case FETCH_ACTIVE_TRIP:
                    if (msg.obj != null) {
                        final int tripId = (int) msg.obj;
                        protocolHandler.requestTripUpdate(tripId);
                    } else {
                        protocolHandler.requestActiveTrip();
                    }
                    return true;
                // Reached directly, or after a child returned false for the update. The trip is
                // stored and persisted and the status pair is shifted first, then the break check
                // and the order id swap run, so the status cases below can compare the old and new
                // order ids.
                case TRIP_UPDATE:
                    //Store the new trip
                    currTrip = (Trip) msg.obj;
                    PrefsHelper.saveTrip(currTrip, contextReference.get());
                    AppLogger.logFormat("Got TRIP_UPDATE,{}", currTrip);
                    lastStatus = currStatus;
                    currStatus = currTrip.getStatus();

                    // Check if Break was inserted during trip
                    sendBreakInsertedOnce();

                    // Keeps the previous order id in a local while the field takes the new one.
                    // Example: in PendingState for order 10, an update for order 11 that is still
                    // PENDING has different ids, so transitionTo(pendingState) is called again
                    // even though that state is current.
                    final int lastOrderId = TripStateMachine.this.lastOrderId;
                    TripStateMachine.this.lastOrderId = currTrip.getOrderId();

                    // Each listed status returns true with at most one transition, skipped when
                    // the target is already current; a status with no case falls through to break
                    // and the final return false.
                    switch (currTrip.getStatus()) {
                        case ON_BREAK:
                            if (getCurrentState() != onBreakState) {
                                AppLogger.log("transition to OnBreakState State");
                                transitionTo(onBreakState);
                            }
                            return true;
                        case REJECTED:
                            if ((getCurrentState() != freeState) || (lastOrderId != TripStateMachine.this.lastOrderId)) {
                                AppLogger.log("transition to FreeState State");
                                transitionTo(freeState);
                            }
                            return true;
                        case PENDING:
                            if ((getCurrentState() != pendingState) || (lastOrderId != TripStateMachine.this.lastOrderId)) {
                                AppLogger.log("transition to Pending State");
                                transitionTo(pendingState);
                            }
                            return true;
                        case DRIVING:
                            if (getCurrentState() != drivingState) {
                                AppLogger.log("transition to Driving State");
                                transitionTo(drivingState);
                            }
                            return true;
                        case AT_DEPOT:
                            if (getCurrentState() != atDepotState) {
                                AppLogger.log("transition to AtDepot State");
                                transitionTo(atDepotState);
                            }
                            return true;
                        // An AT_PICKUP trip that TripUtils does not report as ready for pickup is
                        // consumed with no transition, so the machine stays in its current state.
                        case AT_PICKUP:
                            if (TripUtils.isReadyForPickup(currTrip)) {
                                if (getCurrentState() != atPickupState) {
                                    AppLogger.log("transition to AtPickup State");
                                    transitionTo(atPickupState);
                                }
                            }
                            return true;
                        // COMPLETING and COMPLETED share one state, so the summary is requested as
                        // soon as completion starts.
                        case COMPLETED:
                        case COMPLETING:
                            if (getCurrentState() != completedState) {
                                AppLogger.log("transition to COMPLETED State");
                                transitionTo(completedState);
                            }
                            return true;
                    }
                    break;
                // FreeState's enter clears the trip, the preferences and the route tracking.
                case NO_TRIP:
                    if (getCurrentState() != freeState) {
                        transitionTo(freeState);
                    }
                    return true;
                // msg.obj must be a RecalculateType; only the two listed types publish an action,
                // and any other type is consumed without output.
                case START_DRIVING:
                    RecalculateType recalculateType = (RecalculateType) msg.obj;
                    switch (recalculateType) {
                        case PICKUP_FROM_DEPOT:
                            tripEventsNotifier.publishAction("com.veldevia.dbx.android.gett.together.drive_to_pickup");
                            break;
                        case BREAK_IS_OVER:
                            tripEventsNotifier.publishAction("com.veldevia.dbx.android.gett.together.drive_to_depot");
                            break;
                    }
                    return true;
                // msg.obj must be a Boolean, which is passed on to resendUiEvent as the active
                // flag.
                case RESEND_UI_EVENT:
                    AppLogger.log("Got RESEND_UI_EVENT");
                    boolean active = (boolean) msg.obj;
                    tripEventsNotifier.resendUiEvent(active);
                    return true;
                default:
                    return false;
            }
            // Reached only by a TRIP_UPDATE whose status the inner switch does not list.
            return false;
        }

        /**
         * Publishes the break-inserted event once each time a break appears: the flag drops to
         * false after publishing and returns to true only on an update without a break. Example:
         * updates with the break null, set, set, null, set publish on the second and the fifth.
         * currTrip must be non-null.
         */
        public final void sendBreakInsertedOnce() {
            if (currTrip.getTripBreak() != null && breakInsertedNotified) {
                Map<String, Object> notify = new HashMap<>();
                notify.put(Trip.class.getName(), currTrip);
                tripEventsNotifier.publish("com.veldevia.dbx.android.gett.together.BREAK_INSERTED", notify);
                breakInsertedNotified = false;
            }

            if (currTrip.getTripBreak() == null) {
                breakInsertedNotified = true;
            }
        }
    }

    /**
     * this state means that there is no trip
     */

    public class FreeState extends BaseState {
        @Override
        public void enter() {
            AppLogger.log("enter to FreeState");
            // From here currTrip stays null until the next TRIP_UPDATE, so code that runs while
            // the machine is free must not rely on it.
            currTrip = null;
            PrefsHelper.clearTripPreferences(contextReference.get());
            tripRouteManager.release();
            // The switch-to-free event is published with no data map.
            tripEventsNotifier.publish("com.veldevia.dbx.android.gett.together.switch_to_free", null);
        }
    }


    //this state is only if trip was updated to pending

    public class PendingState extends BaseState {

        /**
         * Fetches the order route before publishing the incoming-trip event; the route put in the
         * map is null when the request fails. Then arms a 30 000 ms timeout: with no accept or
         * reject within 30 s, the timeout event moves the machine to FreeState.
         */
        @Override
        public void enter() {
            AppLogger.log("enter to PendingState");

            final TripRoute tripRoute = requestRouteForOrder(currTrip.getId());
            final Map<String, Object> notify = new HashMap<>();
            notify.put(TripRoute.class.getName(), tripRoute);
            notify.put(Trip.class.getName(), currTrip);
            tripEventsNotifier.publish("com.veldevia.dbx.android.gett.together.incoming_trip", notify);

            sendEventDelayed(TripEvent.PENDING_ORDER_STATE_TIMEOUT, 30000);
        }

        @Override
        public void exit() {
            // Cancelling here stops a pending timeout from firing after the driver answered or an
            // update moved the machine on, since other states do not expect that event.
            super.exit();
            AppLogger.log("exit from Pending state");
            cancelEvent(TripEvent.PENDING_ORDER_STATE_TIMEOUT);

        }

        @Override
        public boolean processMessage(Message msg) {
            final TripEvent event = TripEvent.values()[msg.what];
            switch (event) {
                // Sends the state change for the order and moves to AcceptedState at once, without
                // waiting for the server; AcceptedState then waits for a trip update.
                case TRIP_ACCEPTED:
                    //If user presses accept send a accept API
                    AppLogger.log("TRIP_ACCEPTED. Send accept API");
                    protocolHandler.requestStateChange(currTrip.getOrderId());
                    transitionTo(acceptedState);
                    return true;
                // The rejection goes out through sendTripStatus with the order id, and the machine
                // returns to FreeState straight away.
                case TRIP_REJECTED:
                    //If user presses reject - send a API to reject the order
                    AppLogger.log("TRIP_REJECTED. Send reject API");
                    protocolHandler.sendTripStatus(currTrip.getOrderId());
                    transitionTo(freeState);
                    return true;
                case PENDING_ORDER_STATE_TIMEOUT:
                    PrefsHelper.clearTripPreferences(contextReference.get());
                    transitionTo(freeState);
                    return true;
            }
            return false;
        }
    }


    // entered after the pending trip was accepted; falls back to FreeState on timeout

    public class AcceptedState extends BaseState {

        /**
         * Arms a 50 000 ms timeout: if no trip update moves the machine on within 50 s, the
         * accepted trip is dropped and the machine returns to FreeState.
         */
        @Override
        public void enter() {
            AppLogger.log("enter to AcceptedState");
            sendEventDelayed(TripEvent.ACCEPT_TRIP_STATE_TIMEOUT, 50000);
        }

        @Override
        public void exit() {
            super.exit();
            cancelEvent(TripEvent.ACCEPT_TRIP_STATE_TIMEOUT);
        }

        @Override
        public boolean processMessage(Message msg) {
            final TripEvent event = TripEvent.values()[msg.what];
            switch (event) {
                case ACCEPT_TRIP_STATE_TIMEOUT:
                    PrefsHelper.clearTripPreferences(contextReference.get());
                    transitionTo(freeState);
                    return true;
                // A PENDING update is consumed here by returning true, so an update still showing
                // the old status does not send the machine back to PendingState. Any other status
                // returns false, so ParentState stores the trip and transitions, and the exit then
                // cancels the timeout.
                case TRIP_UPDATE:
                    currTrip = (Trip) msg.obj;
                    PrefsHelper.saveTrip(currTrip, contextReference.get());
                    return currTrip.getStatus() == Trip.Status.PENDING;
            }
            return false;
        }
    }

    //in this state we send TripRoute to and show UI driving events
    public class DrivingState extends BaseState implements DistanceMeter.Listener {

        //the driving event derived from the current stop
        public TripEvent pendingEvent;
        /**
         * Recomputed on each TRIP_UPDATE and sent to the UI as showCancelledFlag with every
         * drive-to event.
         */
        public boolean cancelledRideChanged;
        /**
         * Latest trip payload seen by this state; hasCancelledRide reads its cancelled ride ids.
         */
        public Trip lastTrip;
        /**
         * State name sent with route requests: it starts as the previous trip status name and each
         * drive-to event replaces it for the following messages.
         */
        public String previousStateName;
        /**
         * First stop of the latest trip; its id is compared to detect a new leg, and it is the
         * stop reported on automatic arrival.
         */
        public TripStop currentStop;

        @Override
        public void enter() {
            // Derives the driving event from the first stop, and with no stops or no matching
            // event leaves for FreeState at once. Otherwise it replaces the distance meter and
            // queues the event, which processMessage then handles to fetch the route and publish
            // the UI event.
            AppLogger.log("enter to DrivingState");

            previousStateName = lastStatus != null ? lastStatus.name() : "";

            TripEvent event = null;
            if (currTrip.getStops() != null && currTrip.getStops().size() > 0) {
                currentStop = currTrip.getStops().get(0);
                event = TripUtils.getDrivingEvent(currTrip.getStops().get(0), currTrip.getDepotRides(), currTrip.getRides(), currTrip.getSegmentRides(), TripUtils.getTripMode(currTrip));
            }

            if (event == null) {
                AppLogger.log("Event is null. Driving to null? :)");
                transitionTo(freeState);
                return;
            }

            double radius = getSystemSettings().getTrip().getDistanceLeftRadiusMeter();
            if (distanceMeter != null) {
                distanceMeter.stop(contextReference.get());
            }
            // The meter radius is the largest of the settings distance-left radius, the
            // automatic-arrival radius and the enabling radius for this event. Example: settings
            // 500, depot arrival 150 and enabling -1 (no radiuses on the trip) give 500; an
            // enabling radius of 800 gives 800.
            radius = Math.max(radius, Math.max(getRadiusForEvent(event), getEnablingRadius(event)));
            distanceMeter = createDistanceMeter(radius, this);

            // Sent through sendEvent, so the drive-to case that handles it sees msg.obj as null.
            sendEvent(event);
        }

        @Override
        public void exit() {
            // Releasing route tracking and dropping the meter means a later entry starts with a
            // new meter and a new route request.
            AppLogger.log("Exiting from Driving State");
            tripRouteManager.release();

            if (distanceMeter != null) {
                distanceMeter.stop(contextReference.get());
                distanceMeter = null;
            }
        }


        @Override
        public boolean processMessage(Message msg) {
            final TripEvent event = TripEvent.values()[msg.what];
            // route requests use the state name as it was before this message
            final String stateName = previousStateName;
            TripRoute tripRoute = null;
            // Example: entering from AT_DEPOT sets previousStateName to AT_DEPOT; the first
            // DRIVING_TO_PICKUP requests its route with that name and only then sets in_ride for
            // later messages.
            switch (event) {
                case TRIP_UPDATE:
                    // The old trip is kept in a local so hasCancelledRide can test its rides
                    // against the cancelled ids of the new trip, which lastTrip now holds.
                    // Example: old rides 11 and 12 with new cancelled ids [12] set
                    // cancelledRideChanged to true.
                    final Trip currentTrip = currTrip;
                    currTrip = (Trip) msg.obj;
                    PrefsHelper.saveTrip(currTrip, contextReference.get());
                    lastTrip = (Trip) msg.obj;
                    cancelledRideChanged = hasCancelledRide(currentTrip);

                    AppLogger.log("TRIP_UPDATE. Checking what changed in driving");

                    // lastStop is the first stop before this update; when the new trip has no
                    // stops, currentStop and pendingEvent keep their earlier values.
                    TripStop lastStop = currentStop;
                    if (currTrip.getStops() != null && currTrip.getStops().size() > 0) {
                        currentStop = currTrip.getStops().get(0);
                        pendingEvent = TripUtils.getDrivingEvent(currTrip.getStops().get(0), currTrip.getDepotRides(), currTrip.getRides(), currTrip.getSegmentRides(), TripUtils.getTripMode(currTrip));
                    }

                    // If current stop has changed , route has also changed
                    // or pending event has changed - just send it again
                    if ((lastStop == null || (currentStop != null && !currentStop.getId().equals(lastStop.getId()))) &&
                            pendingEvent != null) {
                        AppLogger.logFormat("Event is TRIP_UPDATE. Driving to {}, ", pendingEvent);
                        sendEvent(pendingEvent);

                    } else if (currentTrip != null
                            && lastTrip.getStops() != null
                            && lastTrip.getStops().size() > 0
                            && hasStopsChanged(currentTrip, lastTrip)) {
                        // Same first stop but a different stop list: the route is fetched again
                        // with the state name read before this message, and the stops-changed
                        // event carries it, or null when no route was requested.
                        AppLogger.logFormat("Event is TRIP_UPDATE. Some of stops was changed", pendingEvent);

                        if (currTrip != null && currTrip.getStops() != null) {
                            tripRoute = requestTripRoute(currTrip, stateName, false);
                        }

                        Map<String, Object> data = new HashMap<>();
                        data.put(TripRoute.class.getName(), tripRoute);
                        data.put(Trip.class.getName(), currTrip);
                        tripEventsNotifier.publishStopsChanged(data);
                    } else {
                        AppLogger.logFormat("Event is TRIP_UPDATE. Driving to {}, Not updating. Reason: lastStop {}, mCurrentStop {}, ", pendingEvent, lastStop, currentStop);
                    }

                    // Returns false even after handling, so ParentState also processes the update:
                    // it stores and persists the trip again and transitions if the status is no
                    // longer DRIVING.
                    return false;
                // Same logic as ParentState's drop-off case; this state answers the event first,
                // so ParentState does not see it while driving.
                case PASSENGER_DROPPED_OFF:
                    AppLogger.log("PASSENGER_DROPPED_OFF. Send drop_off to server. wait for instruction");
                    List<TripRide> rideIds = null;
                    if (currTrip != null) {
                        rideIds = TripUtils.getDropOffRides(currTrip.getRides(), currTrip.getStops().get(0));
                    }
                    if (rideIds != null && rideIds.size() > 1) {
                        protocolHandler.sendDropOffAll(rideIds);
                    } else {
                        final int rideId = (int) msg.obj;
                        protocolHandler.sendPassengerDroppedOff(rideId);
                        if (rideId <= 0) {
                            reportMissingRideId("PassengerDroppedOff");
                        }
                    }
                    return true;
                //in this state we perform request for tripRoute
                case DRIVING_TO_DEPOT:
                    // Sets the name for later route requests; the request in this case still uses
                    // stateName, read before the switch.
                    previousStateName = "on_the_way_to_depot";
                    lastTrip = (Trip) msg.obj;
                    AppLogger.log("DRIVING_TO_DEPOT. Send UI Event.");

                    if (currTrip != null && currTrip.getStops() != null) {
                        AppLogger.log("performing request form TripRoute");
                        tripRoute = requestTripRoute(currTrip, stateName, false);
                    }

                    Map<String, Object> notifyToDepot = new HashMap<>();
                    if (tripRoute != null) {
                        notifyToDepot.put(TripRoute.class.getName(), tripRoute);
                    }
                    notifyToDepot.put(Trip.class.getName(), currTrip);
                    notifyToDepot.put("showCancelledFlag", cancelledRideChanged);

                    // A break with status OVER switches to the after-break depot event; otherwise
                    // the recalculate event and the drive event are both published with the same
                    // map.
                    if (currTrip.getTripBreak() != null && currTrip.getTripBreak().getStatus() == Break.BreakStatus.OVER) {
                        AppLogger.log("Driving to Depot after Break. Send UI Event.");
                        tripEventsNotifier.publish("com.veldevia.dbx.android.gett.together.depot_after_break", notifyToDepot);
                    } else {
                        tripEventsNotifier.publish("com.veldevia.dbx.android.gett.together.show_recalculate_depot", notifyToDepot);
                        tripEventsNotifier.publish("com.veldevia.dbx.android.gett.together.drive_to_depot", notifyToDepot);
                    }
                    // The meter follows the new route's next-action polyline; without a route its
                    // polyline is left unchanged.
                    if (tripRoute != null) {
                        distanceMeter.updatePolyline(TripUtils.getEncodedPolyline(tripRoute.getNextAction()));
                    }
                    return true;
                case DRIVING_TO_FLIP_POINT:
                    // Follows the DRIVING_TO_DEPOT case, with the flip-point events and in_ride as
                    // the next state name.
                    previousStateName = "in_ride";
                    lastTrip = (Trip) msg.obj;

                    AppLogger.log("DRIVING_TO_FLIP_POINT. Send UI Event.");
                    if (currTrip != null && currTrip.getStops() != null) {
                        AppLogger.log("performing request form TripRoute");
                        tripRoute = requestTripRoute(currTrip, stateName, false);
                    }

                    Map<String, Object> notifyToFlipPoint = new HashMap<>();
                    if (tripRoute != null) {
                        notifyToFlipPoint.put(TripRoute.class.getName(), tripRoute);
                    }
                    notifyToFlipPoint.put(Trip.class.getName(), currTrip);
                    notifyToFlipPoint.put("showCancelledFlag", cancelledRideChanged);

                    if (currTrip.getTripBreak() != null && currTrip.getTripBreak().getStatus() == Break.BreakStatus.OVER) {
                        AppLogger.log("Driving to Joy point after Break. Send UI Event.");
                        tripEventsNotifier.publish("com.veldevia.dbx.android.gett.together.flip_point_after_break", notifyToFlipPoint);
                    } else {
                        tripEventsNotifier.publish("com.veldevia.dbx.android.gett.together.show_recalculate_flip_point", notifyToFlipPoint);
                        tripEventsNotifier.publish("com.veldevia.dbx.android.gett.together.drive_to_flip_point", notifyToFlipPoint);
                    }
                    if (tripRoute != null) {
                        distanceMeter.updatePolyline(TripUtils.getEncodedPolyline(tripRoute.getNextAction()));
                    }
                    return true;
                case DRIVING_TO_PICKUP:
                    previousStateName = "in_ride";
                    lastTrip = (Trip) msg.obj;

                    if (currTrip != null && currTrip.getStops() != null) {
                        // Only this case asks for route alternatives.
                        tripRoute = requestTripRoute(currTrip, stateName, true);
                    }
                    Map<String, Object> notifyToPickup = new HashMap<>();
                    if (tripRoute != null) {
                        notifyToPickup.put(TripRoute.class.getName(), tripRoute);
                    }
                    notifyToPickup.put(Trip.class.getName(), currTrip);
                    notifyToPickup.put("showCancelledFlag", cancelledRideChanged);

                    // When the status before the latest update was AT_DEPOT, the pickup-from-depot
                    // event replaces the recalculate and drive pair.
                    if (lastStatus == Trip.Status.AT_DEPOT) {
                        AppLogger.log("DRIVING_TO_PICKUP_FROM DEPOT. Send UI Event.");
                        tripEventsNotifier.publish("com.veldevia.dbx.android.gett.together.pickup_form_depot", notifyToPickup);
                    } else {
                        tripEventsNotifier.publish("com.veldevia.dbx.android.gett.together.show_recalculate_pickup", notifyToPickup);
                        AppLogger.log("DRIVING_TO_PICKUP. Send UI Event.");
                        tripEventsNotifier.publish("com.veldevia.dbx.android.gett.together.drive_to_pickup", notifyToPickup);
                    }
                    if (tripRoute != null) {
                        distanceMeter.updatePolyline(TripUtils.getEncodedPolyline(tripRoute.getNextAction()));
                    }
                    return true;
                case DRIVING_TO_DROP_OFF:
                    previousStateName = "in_ride";
                    lastTrip = (Trip) msg.obj;

                    if (currTrip != null && currTrip.getStops() != null) {
                        tripRoute = requestTripRoute(currTrip, stateName, false);
                    }
                    AppLogger.log("DRIVING_TO_DROP_OFF. Send UI Event.");
                    Map<String, Object> notifyDropOff = new HashMap<>();
                    if (tripRoute != null) {
                        notifyDropOff.put(TripRoute.class.getName(), tripRoute);
                    }
                    notifyDropOff.put(Trip.class.getName(), currTrip);
                    notifyDropOff.put("showCancelledFlag", cancelledRideChanged);

                    // This leg has no break variant: it always publishes the recalculate event and
                    // the drive event.
                    tripEventsNotifier.publish("com.veldevia.dbx.android.gett.together.show_recalculate_dropoff", notifyDropOff);
                    tripEventsNotifier.publish("com.veldevia.dbx.android.gett.together.drive_to_drop_off", notifyDropOff);
                    if (tripRoute != null) {
                        distanceMeter.updatePolyline(TripUtils.getEncodedPolyline(tripRoute.getNextAction()));
                    }
                    return true;
                case ARRIVED_AT_STOP:
                    AppLogger.log("ARRIVED_AT_STOP. Transition to AT_DEPOT state");
                    // msg.obj is the String stop id and msg.arg1 the trip id, as sendEventWithArg
                    // packs them; no transition happens here, and the state changes only when a
                    // later TRIP_UPDATE reports a new status.
                    final String stopId = (String) msg.obj;
                    final int tripId = msg.arg1;
                    protocolHandler.sendArrivedAt(tripId, stopId);
                    return true;
            }
            return false;
        }

        /**
         * Automatic-arrival radius from the settings for each leg; drop-off and other events get
         * 0, which isWithinDepotRadius never meets for a non-negative distance.
         */
        public final double getRadiusForEvent(TripEvent event) {
            switch (event) {
                case DRIVING_TO_DEPOT:
                    return getSystemSettings().getTrip().getRadiusForDepotAutomaticArrival();
                case DRIVING_TO_FLIP_POINT:
                    return getSystemSettings().getTrip().getRadiusForFlippointAutomaticArrival();
                case DRIVING_TO_PICKUP:
                    return getSystemSettings().getTrip().getRadiusForPickupAutomaticArrival();
                default:
                    return 0;
            }
        }

        /**
         * Per-trip radius at which arriving is enabled; -1 when the trip has no radiuses or the
         * event is not a drive-to event, which keeps it below any real distance and out of the
         * maximum taken in enter.
         */
        public final int getEnablingRadius(TripEvent event) {
            if (currTrip.getRadiusesForEnablingArrival() != null) {
                switch (event) {
                    case DRIVING_TO_DEPOT:
                        return currTrip.getRadiusesForEnablingArrival().getCheckpoint();
                    case DRIVING_TO_FLIP_POINT:
                        return currTrip.getRadiusesForEnablingArrival().getFlipPoint();
                    case DRIVING_TO_PICKUP:
                        return currTrip.getRadiusesForEnablingArrival().getPickup();
                    case DRIVING_TO_DROP_OFF:
                        return currTrip.getRadiusesForEnablingArrival().getDropOff();
                }
            }
            return -1;
        }

        /**
         * Needs the old trip to have rides and lastTrip to be set; returns true on the first old
         * ride found in lastTrip's cancelled ids.
         */
        public final boolean hasCancelledRide(Trip currentTrip) {
            if (currentTrip != null && currentTrip.getRides().size() > 0 && lastTrip != null) {
                for (TripRide ride : currentTrip.getRides()) {
                    if (lastTrip.getCancelledRideIds().contains(ride.getId()))
                        return true;
                }
            }
            return false;
        }

        //  Update with distance upcoming from next trip status
        @Override
        public void onDistanceUpdate(double distance, boolean isTrackerRunning) {
            // Inside the automatic-arrival radius the arrival for the current stop is sent and no
            // distance event is published; outside it the distance and enabling events are
            // considered.
            if (currTrip != null && currentStop != null && isWithinDepotRadius(distance)) {
                protocolHandler.sendArrivedAt(currTrip.getId(), currentStop.getId());
            } else {
                final TripDistance tripDistance = new TripDistance(distance);
                final Map<String, Object> distanceUpdate = new HashMap<>();
                distanceUpdate.put("com.veldevia.dbx.android.gett.together.total_distance", tripDistance);
                distanceUpdate.put(Trip.class.getName(), currTrip);
                // The distance event is published only while the tracker is not running; the
                // enabling event does not depend on that flag.
                if (!isTrackerRunning) {
                    tripEventsNotifier.publish("com.veldevia.dbx.android.gett.together.distance_update", distanceUpdate);
                }
                if (isWithinEnablingRadius(distance)) {
                    tripEventsNotifier.publish("com.veldevia.dbx.android.gett.together.enableArriving", distanceUpdate);
                }
            }
        }

        /**
         * Derives the event again from the first stop and needs the distance to be at least 0.001
         * below the radius. Example: radius 100 gives true at 99.5 and false at 100.0.
         */
        public final boolean isWithinDepotRadius(double distance) {
            List<TripStop> stops = currTrip.getStops();
            if (stops != null && currTrip.getStops().size() > 0) {
                final TripEvent event = TripUtils.getDrivingEvent(currTrip.getStops().get(0), currTrip.getDepotRides(), currTrip.getRides(), currTrip.getSegmentRides(), TripUtils.getTripMode(currTrip));
                if (event != null) {
                    return getRadiusForEvent(event) >= (distance + 0.001);
                }
            }
            return false;
        }

        /**
         * Inclusive: an enabling radius of 300 gives true at exactly 300, and a trip without
         * radiuses gives false.
         */
        public final boolean isWithinEnablingRadius(double distance) {
            final List<TripStop> stops = currTrip.getStops();
            if (stops != null && stops.size() > 0 && currTrip.getRadiusesForEnablingArrival() != null) {
                final TripEvent event = TripUtils.getDrivingEvent(currTrip.getStops().get(0), currTrip.getDepotRides(), currTrip.getRides(), currTrip.getSegmentRides(), TripUtils.getTripMode(currTrip));
                if (event != null) {
                    return getEnablingRadius(event) >= distance;
                }
            }
            return false;
        }
    }

    //we move to this state when driver arrived to depot

    public class AtDepotState extends BaseState {

        @Override
        public void enter() {
            // With no departure time the plain at-depot event is published, otherwise the
            // multi-pickup one; currTrip must be set, which ParentState does before transitioning
            // here.
            AppLogger.log("enter to AtDepotState");
            final Map<String, Object> notify = new HashMap<>();
            notify.put(Trip.class.getName(), currTrip);
            if (currTrip.getFormattedDepartingAt() == null) {
                tripEventsNotifier.publish("com.veldevia.dbx.android.gett.together.at_depot", notify);
            } else {
                tripEventsNotifier.publish("com.veldevia.dbx.android.gett.together.show_multi_pickup", notify);
            }
        }

        @Override
        public boolean processMessage(Message msg) {
            final TripEvent event = TripEvent.values()[msg.what];
            switch (event) {
                case TRIP_UPDATE:
                    // Stores the new trip without persisting it and republishes while the trip is
                    // still AT_DEPOT; unlike enter, the multi-pickup screen here also needs the
                    // trip to be on route. Returning false lets ParentState persist the trip and
                    // transition when the status changed.
                    currTrip = (Trip) msg.obj;
                    if (currTrip.getStatus() == Trip.Status.AT_DEPOT) {
                        Map<String, Object> notify = new HashMap<>();
                        notify.put(Trip.class.getName(), currTrip);
                        if (currTrip.getFormattedDepartingAt() != null && isTripOnRoute()) {
                            tripEventsNotifier.publish("com.veldevia.dbx.android.gett.together.show_multi_pickup", notify);
                        } else {
                            tripEventsNotifier.publish("com.veldevia.dbx.android.gett.together.at_depot", notify);
                        }
                    }
                    break;
            }
            return false;
        }
    }

    //we move to this state when driver arrived to pickup

    public class AtPickupState extends BaseState {
        /**
         * Trip from the previous AT_PICKUP update in the non-active branch; enter does not reset
         * it, so it carries over between visits to this state.
         */
        public Trip lastPickupTrip;

        @Override
        public void enter() {
            AppLogger.log("enter to AtPickupState");
            final Map<String, Object> notify = new HashMap<>();
            notify.put(Trip.class.getName(), currTrip);
            if (isTripActive()) {
                tripEventsNotifier.publish("com.veldevia.dbx.android.gett.together.show_multi_pickup", notify);
            } else {
                tripEventsNotifier.publish("com.veldevia.dbx.android.gett.together.at_pickup", notify);
            }
        }

        @Override
        public boolean processMessage(Message msg) {
            final TripEvent event = TripEvent.values()[msg.what];
            switch (event) {
                case PICKED_UP:
                    // msg.obj must hold the Integer ride id; it is sent even when 0 or less and
                    // then reported.
                    final int rideId = (int) msg.obj;
                    protocolHandler.sendPassengerPicked(rideId);
                    if (rideId <= 0) {
                        reportMissingRideId("PassengerPickedUp");
                    }
                    return true;
                case TRIP_UPDATE:
                    currTrip = (Trip) msg.obj;
                    if (currTrip.getStatus() == Trip.Status.AT_PICKUP) {
                        if (isTripActive()) {
                            Map<String, Object> notify = new HashMap<>();
                            notify.put(Trip.class.getName(), currTrip);
                            tripEventsNotifier.publish("com.veldevia.dbx.android.gett.together.show_multi_pickup", notify);
                        } else {
                            AppLogger.logFormat("AtPickupState Got TRIP_UPDATE,{}", currTrip);
                            final TripRide pickupRide = TripUtils.getPickupRide(currTrip.getRides(), currTrip.getStops().get(0));
                            if (pickupRide != null) {
                                AppLogger.log("founded pickupRide. Checking if passenger is coming");
                                checkPassengerComing(pickupRide);
                            }

                            // Comparing with the trip kept from the previous update detects stop
                            // list changes while waiting at pickup; when no trip was kept yet, the
                            // update is only recorded.
                            final Trip lastPickupTrip = this.lastPickupTrip;
                            this.lastPickupTrip = (Trip) msg.obj;
                            if (lastPickupTrip != null
                                    && lastPickupTrip.getStops() != null
                                    && this.lastPickupTrip.getStops() != null
                                    && this.lastPickupTrip.getStops().size() > 0
                                    && hasStopsChanged(lastPickupTrip, this.lastPickupTrip)) {
                                AppLogger.logFormat("Event is TRIP_UPDATE. Some of stops was changed", this.lastPickupTrip);

                                Map<String, Object> notify = new HashMap<>();
                                notify.put(Trip.class.getName(), currTrip);
                                tripEventsNotifier.publishStopsChanged(notify);
                            }
                        }
                    }
                    // Both AT_PICKUP branches break to return false, so ParentState also stores
                    // and persists the trip and transitions if the status changed.
                    break;
                case START_DRIVING_FROM_MULTI_PICKUP:
                    // msg.obj must be the Integer ride id, which is passed to sendDispatchShuttle.
                    final int driveToDropOffRideId = (int) msg.obj;
                    protocolHandler.sendDispatchShuttle(driveToDropOffRideId);
                    return true;
                case PING_ALL:
                    protocolHandler.sendPingAll();
                    return true;
            }
            return false;
        }
    }

    //we move to this state when the trip is completed and request the trip summary

    public class CompletedState extends BaseState {
        @Override
        public void enter() {
            // Stops route tracking and requests the summary for the finished trip; processMessage
            // then expects SUMMARY or SUMMARY_RETRY.
            AppLogger.log("enter to CompletedState");
            tripRouteManager.release();
            protocolHandler.requestTripSummary(currTrip);
        }

        @SuppressWarnings("unchecked")
        @Override
        public boolean processMessage(Message msg) {
            final TripEvent event = TripEvent.values()[msg.what];
            switch (event) {
                case SUMMARY:
                    AppLogger.log("SUMMARY event. Sending it to UI");
                    // msg.obj must be a mutable Map; the trip is added to it and published before
                    // the transition, because FreeState.enter sets currTrip to null.
                    Map sumData = (Map) msg.obj;
                    sumData.put(Trip.class.getName(), currTrip);
                    tripEventsNotifier.publish("com.veldevia.dbx.android.gett.together.show_summary", sumData);
                    transitionTo(freeState);
                    return true;
                case SUMMARY_RETRY:
                    // Requests the summary again for the same trip and stays in this state.
                    protocolHandler.requestTripSummary(currTrip);
                    return true;
            }
            return false;
        }
    }


    /**
     * Only announces the break on entry; it has no processMessage, so every event here, including
     * the TRIP_UPDATE that ends the break, goes to ParentState.
     */
    public class OnBreakState extends BaseState {
        @Override
        public void enter() {
            AppLogger.log("enter to OnBreakState");
            Map<String, Object> notify = new HashMap<>();
            notify.put(Trip.class.getName(), currTrip);
            tripEventsNotifier.publish("com.veldevia.dbx.android.gett.together.on_break", notify);
        }
    }
}

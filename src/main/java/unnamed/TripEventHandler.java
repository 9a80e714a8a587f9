package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.veldevia.dbx_lib.enums.Enum.TripEvent;
import com.veldevia.dbx_lib.model.Trip;
import com.veldevia.dbx_lib.model.TripRide;
import com.veldevia.dbx_lib.model.TripSummary;
import com.veldevia.dbx_lib.tape.ArrivedAtRequestTask;
import com.veldevia.dbx_lib.tape.DispatchShuttleRequestTask;
import com.veldevia.dbx_lib.tape.DropOffAllRequestTask;
import com.veldevia.dbx_lib.tape.PassengerDroppedOffRequestTask;
import com.veldevia.dbx_lib.tape.PassengerPickedRequestTask;
import com.veldevia.dbx_lib.tape.PingAllRequestTask;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A class to handle trip and drop call update in separate thread
 */
public class TripEventHandler implements Handler.Callback {
    /**
     * Send a WHAT_STATUS_TASK message to the handler
     *
     * @param status the trip status to send
     */
    public void sendTripStatus(int status) {
        handler.sendMessage(handler.obtainMessage(WHAT_STATUS_TASK, status, 0));
    }

    /**
     * Send a WHAT_ARRIVED_AT message to the handler
     *
     * @param tripRideId the id of the trip ride
     * @param address    the address for which the arrived at
     */
    public void sendArrivedAt(int tripRideId, String address) {
        handler.sendMessage(handler.obtainMessage(WHAT_ARRIVED_AT, tripRideId, 0, address));
    }

    /**
     * Send a WHAT_PASSENGER_PICKED message to the handler
     *
     * @param tripRideId the id of the trip ride to update
     */
    public void sendPassengerPicked(int tripRideId) {
        handler.sendMessage(handler.obtainMessage(WHAT_PASSENGER_PICKED, tripRideId, 0));
    }

    /**
     * Send a WHAT_PASSENGER_DROPPED_OFF message to the handler
     *
     * @param tripRideId the id of the trip ride to update
     */
    public void sendPassengerDroppedOff(int tripRideId) {
        handler.sendMessage(handler.obtainMessage(WHAT_PASSENGER_DROPPED_OFF, tripRideId, 0));
    }

    /**
     * Send a WHAT_DISPATCH_SHUTTLE message to the handler
     *
     * @param tripRideId the id of the trip ride to update
     */
    public void sendDispatchShuttle(int tripRideId) {
        handler.sendMessage(handler.obtainMessage(WHAT_DISPATCH_SHUTTLE, tripRideId, 0));
    }

    /**
     * These are the msg.what codes that handleMessage switches on, so each value must stay
     * distinct.
     */
    private static final int WHAT_ACTIVE_TRIP = 701;
    private static final int WHAT_STATUS = 702;
    private static final int WHAT_STATUS_TASK = 703;
    private static final int WHAT_ARRIVED_AT = 704;
    private static final int WHAT_PASSENGER_PICKED = 705;
    private static final int WHAT_PASSENGER_DROPPED_OFF = 706;
    private static final int WHAT_GET_TRIP_SUMMARY = 707;
    private static final int WHAT_HANDLER_DRAIN = 708;
    private static final int WHAT_DISPATCH_SHUTTLE = 709;
    private static final int WHAT_DROP_OFF_ALL = 710;
    private static final int WHAT_PING_ALL = 711;

    public final Handler handler;
    public final TripStateMachine stateMachine;
    public final ApiProtocol protocol;
    public final TaskQueue taskQueue;

    /**
     * The worker handler for trip related messaging
     *
     * @param stateMachine the state machine owner
     * @param protocol     the api protocol implementation
     * @param taskQueue    the task queue for handler to save requests in case of failure
     * @param looper       the looper to serve the handler
     */
    public TripEventHandler(TripStateMachine stateMachine, ApiProtocol protocol, TaskQueue taskQueue, Looper looper) {
        // The handler runs on the given looper, so every message below is handled on that looper's
        // thread, one at a time, in send order.
        handler = createHandler(looper);
        this.stateMachine = stateMachine;
        this.protocol = protocol;
        this.taskQueue = taskQueue;
    }

    /**
     * Send a request for the active trip update from server.
     */
    public void requestActiveTrip() {
        // arg1 is left at 0, which handleMessage reads as "fetch the active trip" rather than a
        // specific trip id.
        handler.sendMessage(handler.obtainMessage(WHAT_ACTIVE_TRIP));
    }

    /**
     * Create the handler instance to process the messages
     *
     * @param looper to create the handler for
     * @return the newly created handler
     */
    public Handler createHandler(Looper looper) {
        return new Handler(looper, this);
    }

    /**
     * Process the task queue and schedule another attempt if it did not succeed
     *
     * @param taskQueue the task queue to drain
     */
    public void scheduleDrain(TaskQueue taskQueue) {
        // When process returns false, another drain is posted 5000 ms later. Each failed
        // attempt posts one more, so retries continue until the queue reports success.
        if (!taskQueue.process(protocol)) {
            Message msg = handler.obtainMessage(WHAT_HANDLER_DRAIN);
            handler.sendMessageDelayed(msg, 5000L); // retry after 5 seconds
        }
    }

    /**
     * Send a request for a trip state update from server.
     *
     * @param tripId the id of the trip to update
     */
    public void requestTripUpdate(int tripId) {
        // A tripId of 0 cannot be told apart from requestActiveTrip and fetches the active trip
        // instead.
        handler.sendMessage(handler.obtainMessage(WHAT_ACTIVE_TRIP, tripId, 0));
    }

    /**
     * Send a request to get trip summary by given trip id
     *
     * @param trip the trip to get the summary for
     */
    public void requestTripSummary(Trip trip) {
        handler.sendMessage(handler.obtainMessage(WHAT_GET_TRIP_SUMMARY, trip));
    }

    /**
     * Send a change status request to the server
     *
     * @param tripStatus the status to change the trip to
     */
    public void requestStateChange(int tripStatus) {
        handler.sendMessage(handler.obtainMessage(WHAT_STATUS, tripStatus, 0));
    }

    /**
     * Send a message to complete all ride in the trip
     *
     * @param completedRides the trip rides to complete
     */
    public void sendDropOffAll(List<TripRide> completedRides) {
        handler.sendMessage(handler.obtainMessage(WHAT_DROP_OFF_ALL, completedRides));
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case WHAT_ACTIVE_TRIP: {
                // 1. perform tasks if any
                taskQueue.process(protocol);

                // 2. acquire the trip update
                ActiveTripResponse activeTrip;
                if (msg.arg1 == 0) {
                    activeTrip = protocol.getActiveTrip();
                } else {
                    int tripId = msg.arg1;
                    activeTrip = protocol.getTripById(tripId);
                }
                // On a null or failed response the state machine receives no event at all.
                if (activeTrip == null || !activeTrip.ok()) {
                    AppLogger.warn("Received null response for Protocol.activeTrip!!");
                    return true;
                }

                // 3. send the update to the state machine
                Trip trip = activeTrip.getData();
                if (trip != null) {
                    AppLogger.info("Sending TRIP_UPDATE to state machine");
                    stateMachine.onTripUpdate(trip);
                } else {
                    AppLogger.info("Sending NO_TRIP to state machine");
                    // A successful response without data means there is no trip.
                    stateMachine.sendEvent(TripEvent.NO_TRIP);
                }
                break;
            }
            case WHAT_STATUS: {
                protocol.changeTripStatus(0, msg.arg1, new Date(), 0L, false);
                break;
            }
            case WHAT_STATUS_TASK: {
                protocol.updateTripStatus(msg.arg1);
                break;
            }
            case WHAT_ARRIVED_AT: {
                String address = (String) msg.obj;
                int tripRideId = msg.arg1;
                // The update is queued before draining, so a failed send stays in the queue for
                // the 5-second retry.
                taskQueue.add(new ArrivedAtRequestTask(address, tripRideId));
                scheduleDrain(taskQueue);
                break;
            }
            case WHAT_PASSENGER_PICKED: {
                int tripRideId = msg.arg1;
                taskQueue.add(new PassengerPickedRequestTask(tripRideId));
                scheduleDrain(taskQueue);
                break;
            }
            case WHAT_DISPATCH_SHUTTLE: {
                int tripRideId = msg.arg1;
                taskQueue.add(new DispatchShuttleRequestTask(tripRideId));
                scheduleDrain(taskQueue);
                break;
            }
            case WHAT_DROP_OFF_ALL: {
                List<TripRide> rides = (List<TripRide>) msg.obj;
                taskQueue.add(new DropOffAllRequestTask(rides));
                scheduleDrain(taskQueue);
                break;
            }
            case WHAT_PASSENGER_DROPPED_OFF: {
                int tripRideId = msg.arg1;
                taskQueue.add(new PassengerDroppedOffRequestTask(tripRideId));
                scheduleDrain(taskQueue);
                break;
            }
            case WHAT_GET_TRIP_SUMMARY: {
                Trip trip = (Trip) msg.obj;
                TripSummaryResponse response = protocol.getTripSummary(trip.getId());
                AppLogger.debug("WHAT_GET_TRIP_SUMMARY. {}", response);
                // The summary is keyed by the TripSummary class name. On failure the retry goes
                // through the state machine as a delayed SUMMARY_RETRY event, not through this
                // handler.
                if (response.ok()) {
                    Map<String, TripSummary> payload = new HashMap<>();
                    payload.put(TripSummary.class.getName(), response.getData());
                    stateMachine.sendEventWithPayload(TripEvent.SUMMARY, payload);
                } else {
                    stateMachine.sendEventDelayed(TripEvent.SUMMARY_RETRY, 5000L);
                }
                break;
            }
            // Posted only by scheduleDrain after a failed attempt.
            case WHAT_HANDLER_DRAIN: {
                scheduleDrain(taskQueue);
                break;
            }
            case WHAT_PING_ALL: {
                taskQueue.add(new PingAllRequestTask());
                scheduleDrain(taskQueue);
                break;
            }
        }
        return true;
    }

    /**
     * Send a message to ping all passengers in the trip
     */
    public void sendPingAll() {
        handler.sendMessage(handler.obtainMessage(WHAT_PING_ALL));
    }
}

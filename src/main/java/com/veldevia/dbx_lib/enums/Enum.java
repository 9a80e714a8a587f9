/*
 * Groups two enums, RideControlClickNoLocation and TripEvent, as nested types of a final class.
 * Each adds allValues, a hand-written array of its constants in declaration order.
 */
package com.veldevia.dbx_lib.enums;

public final class Enum {

    public enum RideControlClickNoLocation {
        None,
        OnArrived,
        EndRide;

        /**
         * Returns a new array on each call, in declaration order.
         */
        public static RideControlClickNoLocation[] allValues() {
            return new RideControlClickNoLocation[]{None, OnArrived, EndRide};
        }
    }

    /**
     * Declaration order sets each constant's ordinal, and allValues repeats that order. A constant
     * added or moved here has to be added or moved in that array too.
     */
    public enum TripEvent {
        TRIP_ACCEPTED,
        TRIP_UPDATE,
        TRIP_REJECTED,
        DRIVING_TO_DEPOT,
        DRIVING_TO_PICKUP,
        DRIVING_TO_DROP_OFF,
        DRIVING_TO_FLIP_POINT,
        ARRIVED_AT_STOP,
        FETCH_ACTIVE_TRIP,
        NO_TRIP,
        AT_DEPOT,
        AT_PICKUP,
        PICKED_UP,
        PASSENGER_DROPPED_OFF,
        SUMMARY,
        SUMMARY_RETRY,
        ACCEPT_TRIP_STATE_TIMEOUT,
        PENDING_ORDER_STATE_TIMEOUT,
        START_DRIVING,
        START_DRIVING_FROM_MULTI_PICKUP,
        PING_ALL,
        RESEND_UI_EVENT;

        /**
         * Must list every constant. A value added to the enum but not here is missing from this array.
         */
        public static TripEvent[] allValues() {
            return new TripEvent[]{TRIP_ACCEPTED, TRIP_UPDATE, TRIP_REJECTED, DRIVING_TO_DEPOT, DRIVING_TO_PICKUP, DRIVING_TO_DROP_OFF, DRIVING_TO_FLIP_POINT, ARRIVED_AT_STOP, FETCH_ACTIVE_TRIP, NO_TRIP, AT_DEPOT, AT_PICKUP, PICKED_UP, PASSENGER_DROPPED_OFF, SUMMARY, SUMMARY_RETRY, ACCEPT_TRIP_STATE_TIMEOUT, PENDING_ORDER_STATE_TIMEOUT, START_DRIVING, START_DRIVING_FROM_MULTI_PICKUP, PING_ALL, RESEND_UI_EVENT};
        }
    }
}

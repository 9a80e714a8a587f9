package unnamed;

/**
 * Keeps the history of the ride states the order state machine went through.
 */
public interface RideHistoryStore {
    void record(RideStatus rideStatus);
}

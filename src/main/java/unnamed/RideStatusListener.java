package unnamed;

/** Receives the ride status the ride service reports (WalkThroughActivity). */
public interface RideStatusListener {
    void onRideStatusReceived(RideStatus rideStatus);
}

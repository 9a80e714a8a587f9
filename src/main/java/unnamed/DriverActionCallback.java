package unnamed;

/**
 * Receives the server's answers to the driver's no-show actions sent through the rides service:
 * the ping to the passenger and the cancel of the ride.
 */
public interface DriverActionCallback {

    void onPingResponse(ApiResponse response);

    void onCancelResponse(ApiResponse response);
}

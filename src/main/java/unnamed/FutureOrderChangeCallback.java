package unnamed;

/**
 * Receives the server's answer to rejecting a change of a future booking.
 */
public interface FutureOrderChangeCallback {

    void onResult(ApiResponse response);
}

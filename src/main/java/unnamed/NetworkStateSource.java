package unnamed;

/**
 * Whether the device can reach the network now.
 */
public interface NetworkStateSource {
    boolean isConnected();

    /** A network is there (connected or connecting); by default as connected. */
    default boolean isAvailable() {
        return isConnected();
    }
}

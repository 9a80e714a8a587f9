package unnamed;

/**
 * Whether the device can reach the network now.
 */
public interface NetworkStateSource {
    boolean isConnected();
}

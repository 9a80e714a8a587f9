package unnamed;

/**
 * Checks the device's connections when the driver accepts an offer, to catch a network switched
 * off on purpose (flight mode, no data) while an offer is answered.
 */
public interface NetworkChecker {
    boolean isEnabled();

    NetworkCheckResult check();

    /** The name the offer screen asks under. */
    default NetworkCheckResult getNetworkState() {
        return check();
    }
}

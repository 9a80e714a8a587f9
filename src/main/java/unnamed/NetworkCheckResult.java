package unnamed;

/**
 * The state of the device's connections at an offer accept (see NetworkChecker).
 */
public class NetworkCheckResult {
    private final boolean flightModeEnabled;
    private final boolean wifiConnected;
    private final boolean cellularDataEnabled;
    private final boolean simCardAbsent;
    private final boolean bluetoothEnabled;

    public NetworkCheckResult(boolean flightModeEnabled, boolean wifiConnected, boolean cellularDataEnabled,
                              boolean simCardAbsent, boolean bluetoothEnabled) {
        this.flightModeEnabled = flightModeEnabled;
        this.wifiConnected = wifiConnected;
        this.cellularDataEnabled = cellularDataEnabled;
        this.simCardAbsent = simCardAbsent;
        this.bluetoothEnabled = bluetoothEnabled;
    }

    public boolean isFlightModeEnabled() {
        return flightModeEnabled;
    }

    public boolean isWifiConnected() {
        return wifiConnected;
    }

    public boolean isCellularDataEnabled() {
        return cellularDataEnabled;
    }

    public boolean isSimCardAbsent() {
        return simCardAbsent;
    }

    public boolean isBluetoothEnabled() {
        return bluetoothEnabled;
    }

    /** True when the device cannot reach the network: flight mode, or neither Wi-Fi nor mobile data. */
    /** The name the offer screen asks under: the network looks manipulated. */
    public boolean isSuspicious() {
        return hasIssue();
    }

    public boolean hasIssue() {
        return flightModeEnabled || (!wifiConnected && (!cellularDataEnabled || simCardAbsent));
    }

    @Override
    public String toString() {
        return "NetworkCheckResult{flightMode=" + flightModeEnabled + ", wifi=" + wifiConnected
                + ", cellularData=" + cellularDataEnabled + ", simAbsent=" + simCardAbsent
                + ", bluetooth=" + bluetoothEnabled + '}';
    }
}

package unnamed

/** Whether the device is connected, as FeatureModeIndicatorsPresenter asks it (ConnectionStateMonitor). */
interface ConnectionState {
    fun isConnected(): Boolean
}

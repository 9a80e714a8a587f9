package unnamed

/**
 * Whether the device is connected, as FeatureModeIndicatorsPresenter asks it (ConnectionStateMonitor):
 * [NetworkStateSource] under that name.
 */
interface ConnectionState : NetworkStateSource

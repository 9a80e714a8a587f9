package unnamed

/** Whether the driver is active, as FeatureModeIndicatorsPresenter asks it. */
interface DriverState {
    fun isActive(): Boolean
}

package unnamed

/**
 * The driver's Intercom credentials, kept as JSON in the preferences.
 */
class DriverInfo {
    /** The matching priority, when the driver-info endpoint sends one. */
    private val priority: Priority? = null

    fun getPriority(): Priority? = priority
}

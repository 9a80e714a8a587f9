package unnamed

/**
 * The driver's Intercom credentials, kept as JSON in the preferences.
 */
class DriverInfo(
    /** The matching priority, when the driver-info endpoint sends one. */
    private val priority: Priority? = null
) {

    fun getPriority(): Priority? = priority

    /** Whether the driver is to be asked the startup surveys. */
    private val surveyEnabled: Boolean = false

    fun isSurveyEnabled(): Boolean = surveyEnabled
}

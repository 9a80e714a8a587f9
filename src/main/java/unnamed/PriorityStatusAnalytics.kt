/*
 * Sends priority status analytics events through the AnalyticsTracker, with one fixed event name
 * for each tracking method. Every tracking method goes through trackEvent, which uses the plain
 * event call when no properties are given and the properties call otherwise.
 */
package unnamed

/**
 * Implementation of PriorityStatusTracking que integra com AnalyticsTracker
 *
 * Rastreia interações de priority status.
 *
 */
class PriorityStatusAnalytics(
    val analyticsManager: AnalyticsTracker
) : PriorityStatusTracking {

    override fun trackPriorityStatusChanged(
        status: String,
        displayedMessage: String,
        isNotified: Boolean
    ) {
        // The Boolean is sent as the string true or false, because every property value must be a
        // String.
        trackEvent(
            eventName = "dbx|driver_priority|priority_status_changed",
            "priority_status" to status,
            "displayed_message" to displayedMessage,
            "Is_notified" to isNotified.toString()
        )
    }

    override fun trackMainScreenClicked() {
        trackEvent(
            eventName = "dbx|main_screen|mode_controller|priority_status|button_clicked",
        )
    }

    override fun trackHelpCenterClicked() {
        trackEvent(
            eventName = "dbx|mode_controller|priority_status|help_center|button_clicked",
        )
    }

    /**
     * Properties are copied into a new HashMap, and a repeated key keeps its last value. For
     * example, a to 1 followed by a to 2 gives {a=2}.
     */
    fun trackEvent(eventName: String, vararg properties: Pair<String, String>) {
        if (properties.isEmpty()) {
            analyticsManager.trackSimpleEvent(eventName)
        } else {
            analyticsManager.trackEventWithProperties(
                eventName,
                properties.associateTo(HashMap()) { (key, value) -> key to value }
            )
        }
    }
}

/*
 * Turns the boost forecast screen's actions into analytics events. Each method sends one fixed
 * event name through the injected AnalyticsTracker. The boost, click and error events carry a
 * property map built on the spot, and the help-center and scroll events are sent bare. The class
 * keeps no state, so its methods can be called in any order.
 */
package unnamed

/**
 * Analytics events of the boost forecast screen.
 */
class EventSender(private val analyticsManager: AnalyticsTracker) {

    fun sendBoostOpened(boostId: Int) {
        analyticsManager.sendEventWithProperties(EVENT_BOOST_OPENED, hashMapOf<String, Any>(PROP_BOOST_ID to boostId))
    }

    /**
     * The two range strings are sent exactly as the caller formatted them, in one map together
     * with the boost id.
     */
    fun sendBoostClicked(boostId: Int, timeRange: String, valueRange: String) {
        analyticsManager.sendEventWithProperties(
            EVENT_BOOST_CLICKED,
            hashMapOf<String, Any>(PROP_BOOST_ID to boostId, PROP_TIME_RANGE to timeRange, PROP_VALUE_RANGE to valueRange)
        )
    }

    fun sendBoostDisplayed(boostId: Int) {
        analyticsManager.sendEventWithProperties(EVENT_BOOST_DISPLAYED, hashMapOf<String, Any>(PROP_BOOST_ID to boostId))
    }

    fun sendErrorMessage(message: String?) {
        // A null message is sent as an empty string, because the map's values are typed Any and
        // cannot hold null.
        analyticsManager.sendEventWithProperties(EVENT_ZONE_ERROR, hashMapOf<String, Any>(PROP_MESSAGE to (message ?: "")))
    }

    fun sendHelpCenterClicked() {
        analyticsManager.trackSimpleEvent(EVENT_HELP_CENTER_CLICKED)
    }

    fun sendScrolledToBottom() {
        analyticsManager.trackSimpleEvent(EVENT_SCROLLED_TO_BOTTOM)
    }

    fun sendScrolledAwayFromBottom() {
        analyticsManager.trackSimpleEvent(EVENT_SCROLLED_AWAY_FROM_BOTTOM)
    }

    /**
     * Every event name shares one pipe-separated prefix for this screen, and the PROP keys name
     * the properties inside the maps.
     */
    private companion object {
        const val EVENT_BOOST_OPENED = "dbx|boosts_schedule|boost|zones_opened"
        const val EVENT_BOOST_CLICKED = "dbx|boosts_schedule|boost|clicked"
        const val EVENT_BOOST_DISPLAYED = "dbx|boosts_schedule|boost|zones_displayed"
        const val EVENT_ZONE_ERROR = "dbx|boosts_schedule|zones|error"
        const val EVENT_HELP_CENTER_CLICKED = "dbx|boosts_schedule|help_center|clicked"
        const val EVENT_SCROLLED_TO_BOTTOM = "dbx|boosts_schedule|list|scrolled_to_bottom"
        const val EVENT_SCROLLED_AWAY_FROM_BOTTOM = "dbx|boosts_schedule|list|scrolled_away_from_bottom"
        const val PROP_BOOST_ID = "boost_id"
        const val PROP_TIME_RANGE = "time_range"
        const val PROP_VALUE_RANGE = "value_range"
        const val PROP_MESSAGE = "message"
    }
}

package unnamed

/**
 * Analytics of the free/busy switch error popup: when it is shown and when the driver closes it,
 * with the status asked for, the screen and whether the driver was in a ride.
 */
class StatusSwitchTracker(private val analytics: AnalyticsTracker) {

    fun trackSwitchErrorShown(status: String, screenName: String, isInRide: Boolean) {
        analytics.trackEvent(event("popup_appears", status, screenName, isInRide))
    }

    fun trackSwitchErrorClosed(status: String, screenName: String, isInRide: Boolean) {
        analytics.trackEvent(event("close_button_clicked", status, screenName, isInRide))
    }

    private fun event(action: String, status: String, screenName: String, isInRide: Boolean) =
        "dbx|$screenName|switch_status_error|$action|$status|${if (isInRide) "in_ride" else "not_in_ride"}"
}

/*
 * Sends analytics events when a driver status change is rejected, both when the popup appears and
 * when its button is clicked. Each public method picks a screen-specific event name from isInRide
 * and hands the status and reject reason to trackEvent, which picks between the tracker's two
 * calls.
 */
package unnamed

import android.content.Context

class RejectStatusTracker(private val context: Context, private val analyticsManager: AnalyticsTracker) {

    fun showRejectPopup(driverStatus: String, isRejectedByServer: Boolean, isInRide: Boolean) {
        // The ride details screen name is used while in a ride, otherwise the main screen name.
        val eventName = if(isInRide)
            "dbx|ride_details_screen|status_change_rejected|popup_appears"
        else
            "dbx|main_screen|status_change_rejected|popup_appears"

        // reject_reason is "server" when isRejectedByServer is true and "no response" when it is
        // false.
        trackEvent(eventName,
            "current_status" to driverStatus,
            "reject_reason" to if (isRejectedByServer) "server" else "no response")
    }

    fun onRejectPopupButtonClicked(driverStatus: String, isRejectedByServer: Boolean, isInRide: Boolean) {
        val eventName = if(isInRide)
            "dbx|ride_details_screen|status_change_rejected|popup_button_clicked"
        else
            "dbx|main_screen|status_change_rejected|popup_button_clicked"

        trackEvent(eventName,
            "current_status" to driverStatus,
            "reject_reason" to if (isRejectedByServer) "server" else "no response")
    }

    private fun trackEvent(eventName: String, vararg properties: Pair<String, String>) {
        // Both public callers pass two pairs, so they always take the properties call. If a key
        // repeats, the later pair overwrites the earlier one in the map.
        if (properties.isNotEmpty()) {
            analyticsManager.trackEventWithProperties(eventName, hashMapOf<String, String>().also { it.putAll(properties) })
        } else {
            analyticsManager.trackSimpleEvent(eventName)
        }
    }
}

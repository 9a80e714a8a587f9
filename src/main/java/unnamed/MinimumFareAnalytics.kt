/*
 * Sends minimum-fare promotion events to AnalyticsTracker under fixed pipe-separated names. Events
 * that carry a promo id, time range or price range go through trackEvent. It sends a plain event
 * when no properties are given, and otherwise a string map of them.
 */
package unnamed

import kotlin.Pair

class MinimumFareAnalytics(
    private val analyticsManager: AnalyticsTracker
) : BoostPromotionEventSender {

    override fun trackScrollingScreen() {
        trackEvent("dbx|promotions|minimum_fare|scrolling_screen")
    }

    /**
     * Bypasses trackEvent and sends the error text directly as the single zone_polyline_error
     * property.
     */
    override fun trackInvalidPolyline(error: String) {
        val map = hashMapOf("zone_polyline_error" to error)
        analyticsManager.trackEventWithProperties("dbx|promotions|minimum_fare|invalid_polyline", map)
    }

    override fun trackHelpCenterClicked() {
        trackEvent("dbx|promotions|minimum_fare|help_center_button_clicked")
    }

    override fun trackScrolledToBottom() {
        trackEvent("dbx|promotions|minimum_fare|scrolled_screen_to_bottom")
    }

    override fun trackMapZoom(boostId: Int) {
        // The boost id travels as its decimal string, so 42 becomes "42".
        trackEvent("dbx|promotions|minimum_fare_map|zoom", "promo_id" to boostId.toString())
    }

    override fun trackMinimumFareButtonClicked() {
        trackEvent("dbx|promotions|main_screen|minimum_fare_button_clicked")
    }

    override fun trackMapZoomRestoredClicked(boostId: Int) {
        trackEvent("dbx|promotions|minimum_fare_map|zoom_restored_button_clicked", "promo_id" to boostId.toString())
    }

    override fun trackMinimumFareItemClicked(boostId: Int, timeRange: String, priceRange: String) {
        trackEvent(
            "dbx|promotions|minimum_fare|minimum_fare_list_item_clicked",
            "promo_id" to boostId.toString(),
            "time_range" to timeRange,
            "price_range" to priceRange
        )
    }

    /**
     * Each pair goes into one HashMap, so a repeated key keeps the value of its last pair.
     */
    fun trackEvent(eventName: String, vararg properties: Pair<String, String>) {
        if (properties.isEmpty()) {
            analyticsManager.trackEvent(eventName)
        } else {
            val map = HashMap<String, String>()
            for (pair in properties) {
                map[pair.first] = pair.second ?: "null"
            }
            analyticsManager.trackEventWithProperties(eventName, map)
        }
    }
}

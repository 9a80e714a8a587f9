package unnamed

/**
 * Analytics of the ride details panel during a ride (MainActivity): the panel of a multiple ride
 * opens by itself when the driver arrives at the pickup.
 */
class OrderDetailsTracker(
    private val analytics: AnalyticsTracker = DependencyDefinitions.resolveFromRoot(AnalyticsTracker::class.java)
) {
    fun onArrived() {
        analytics.sendEventWithProperties(
            "dbx|inride_mode|ride_details_screen|opened",
            mapOf("trigger" to "arrived")
        )
    }
}

package unnamed

/**
 * Reports the driver info (the priority) that the driver-info polling delivers: once per change,
 * until reset.
 */
interface FightAlertEventSender {
    fun sendDriverInfo(type: String, priority: String, details: String)

    fun reset()
}

class FightAlertAnalytics(private val analytics: AnalyticsTracker) : FightAlertEventSender {
    private var lastSent: String? = null

    override fun sendDriverInfo(type: String, priority: String, details: String) {
        val info = "$type|$priority|$details"
        if (info != lastSent) {
            lastSent = info
            analytics.trackEvent("dbx|driver_info|$info")
        }
    }

    override fun reset() {
        lastSent = null
    }
}

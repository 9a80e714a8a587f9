package unnamed

/**
 * The analytics events of the driver's priority status on the main screen's mode controller
 * (PriorityStatusAnalytics sends them).
 */
interface PriorityStatusTracking {
    fun trackPriorityStatusChanged(status: String, displayedMessage: String, isNotified: Boolean)

    fun trackMainScreenClicked()

    fun trackHelpCenterClicked()
}

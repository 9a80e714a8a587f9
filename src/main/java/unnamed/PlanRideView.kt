package unnamed

/**
 * The screen PlanRideController reports to (the legacy settings screen). The presenter's show and
 * update calls reach the screen's plan-ride handlers.
 */
interface PlanRideView {
    fun showLoading()

    fun showTurnOffPlanRideDialog()

    fun showPlanRideUnavailableDialog()

    fun onPlanRideItemClicked()

    fun onPlanRideTimeout()

    fun onPlanRideError()

    fun onPlanRideDataSaved()

    fun onPlanRideDataRemoved()

    /** A set (1) or unset (2) request has started. */
    fun updateRunningAction() = showLoading()

    /** The request did not connect. */
    fun showPlanRideCancelled() = onPlanRideTimeout()

    /** The server answered with an error. */
    fun showPlanRideConfirmed() = onPlanRideError()

    fun showPlanRideReceived() = onPlanRideDataSaved()

    fun showPlanRideRemoved() = onPlanRideDataRemoved()
}

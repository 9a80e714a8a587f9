package unnamed

import com.veldevia.dbx_lib.model.PlanRideData

/**
 * The plan ride screen's side of the presenter's calls. PlanRidePresenter reports under the first
 * names; the settings screen's presenter (PlanRideController) answers under the second ones.
 */
interface PlanRideListener {
    /** runningAction: 1 while setting a destination, 2 while removing it. */
    fun onConnectionBegan(runningAction: Int) = onRunningActionChanged(runningAction)

    fun onConnectionError() = onPlanRideStopped()

    fun onGeneralError() = onPlanRideCancelled()

    fun onPlanRideDataReceived(planRideData: PlanRideData)

    fun onPlanRideDataUnset(planRideData: PlanRideData) = onPlanRideDataRemoved(planRideData)

    fun onPlanRideLoaderFinished() = onSetPlanRideLoaderFinished()

    fun onRunningActionChanged(runningAction: Int) = onActionStarted(runningAction)

    /** The request did not connect (timed out). */
    fun onPlanRideStopped() = onRequestTimeout()

    /** The server refused the request or answered with nothing. */
    fun onPlanRideCancelled() = onGeneralErrorOccurred()

    // The same three under the names the Compose settings screen answers them by.
    fun onActionStarted(taskResultRunningAction: Int) {}

    fun onRequestTimeout() {}

    fun onGeneralErrorOccurred() {}

    fun onPlanRideDataRemoved(data: PlanRideData)

    fun onSetPlanRideLoaderFinished()
}

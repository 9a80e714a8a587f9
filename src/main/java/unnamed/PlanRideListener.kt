package unnamed

import com.veldevia.dbx_lib.model.PlanRideData

/** The plan ride screen's side of the presenter's calls. */
interface PlanRideListener {
    /** runningAction: 1 while setting a destination, 2 while removing it. */
    fun onConnectionBegan(runningAction: Int)

    fun onConnectionError()

    fun onGeneralError()

    fun onPlanRideDataReceived(planRideData: PlanRideData)

    fun onPlanRideDataUnset(planRideData: PlanRideData)

    fun onPlanRideLoaderFinished()
}

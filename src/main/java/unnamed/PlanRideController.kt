/*
 * Connects a plan ride model to its view. It listens to the model, turns model callbacks into view
 * updates and activation analytics, and sends destination and cancel requests with the current
 * region key. It also records the running loader and the last destination, so saveState and
 * restoreState can rerun an interrupted loader. The controller becomes the model's listener on
 * construction and again after each view stop, and stops listening in onDestroy2.
 */
package unnamed

import android.os.Bundle
import com.veldevia.dbx_lib.features.mode_controller.PlanRideSource
import com.veldevia.dbx_lib.model.DataManager
import com.veldevia.dbx_lib.model.PlaceDetails
import com.veldevia.dbx_lib.model.PlanRideData

open class PlanRideController<V : PlanRideView>(
    val planRideModel: PlanRidePresenter,
    private val analyticsManager: AnalyticsTracker
) : BasePresenter<V>(), PlanRideListener {
    /**
     * Last action code from onRunningActionChanged, reset to null when the set loader finishes;
     * saveState turns 1 and 2 into its two flags and ignores other values.
     */
    private var runningAction: Int? = null
    /**
     * Destination from the latest onPlanRideConfirmed, kept in the saved bundle so restoreState
     * can resend it; it is cleared when the loader finishes, on destroy, and when restore takes
     * the unset or plain branch.
     */
    private var lastPlaceDetails: PlaceDetails? = null
    private val unsetLoaderKey = "UNSET_PLAN_RIDE_LOADER_RUNNING_KEY"
    private val setLoaderKey = "SET_PLAN_RIDE_LOADER_RUNNING_KEY"
    private val lastPlaceDetailsKey = "LAST_PLACE_DETAILS_KEY"

    /* reported with the plan ride analytics events */
    var source = PlanRideSource.MAIN_SCREEN

    init {
        planRideModel.setListener(this)
    }

    override fun onPlanRideCancelled() {
        withView {
            notifyPlanRideConfirmed(
                it
            )
        }
    }

    override fun onPlanRideStopped() {
        withView {
            notifyPlanRideCancelled(
                it
            )
        }
    }

    override fun onPlanRideDataRemoved(data: PlanRideData) {
        AppLogger.log("onPlanRideDataRemoved")
        // Removal is tracked as a deactivation (false) for the current source before the view is
        // told.
        analyticsManager.trackActivation(false, source.analyticsName)
        withView {
            notifyPlanRideRemoved(
                it
            )
        }
    }

    override fun onSetPlanRideLoaderFinished() {
        AppLogger.log("onSetPlanRideLoaderFinished, reset mLastPlaceDetails")
        // With both cleared, a later saveState writes both flags false and no details, so
        // restoreState takes its plain branch.
        lastPlaceDetails = null
        runningAction = null
    }

    override fun onViewStopped() {
        super.onViewStopped()
        planRideModel.setListener(this)
    }

    fun cancelPlanRide() {
        AppLogger.log("cancelPlanRide")
        val regionId = DistanceFormatter.getRegionKey(DataManager.getInstance().getSystemSetting().getRegionID())
        // The region key must be non-null; !! throws NullPointerException otherwise, before the
        // model is called.
        planRideModel.onDeletePlanRideDataConfirmed(regionId!!)
    }

    val runningOrderId: String
        get() {
            val orderId = planRideModel.homeAddress
            // A null homeAddress becomes an empty string, so this getter and getPlanRideSummary
            // never return null.
            return orderId ?: ""
        }

    override fun onDestroy2() {
        AppLogger.log("onDestroy()")
        // Drops the saved destination and detaches from the model before the base teardown runs.
        lastPlaceDetails = null
        planRideModel.clearListener()
        super.onDestroy2()
    }

    val isSetLoaderRunning2: Boolean
        get() = planRideModel.isFeatureEnabled()

    /** The set loader (running action 1) is running. */
    val isSetLoaderRunning: Boolean
        get() = runningAction == 1

    val isUnsetLoaderRunning: Boolean
        get() = planRideModel.isAttemptsExceeded()

    override fun onPlanRideDataReceived(planRideData: PlanRideData) {
        AppLogger.log("onPlanRideDataReceived")
        planRideModel.savePlanRideData(planRideData)
        analyticsManager.trackActivation(true, source.analyticsName)
        withView {
            notifyPlanRideReceived(
                it
            )
        }
    }

    override fun onRunningActionChanged(runningAction: Int) {
        // The code is stored even with no view attached; only the view notification is skipped
        // then.
        this.runningAction = runningAction
        withView { view: V -> notifyRunningActionChanged(view) }
    }

    fun onPlanRideConfirmed(details: PlaceDetails) {
        AppLogger.log("onPlanRideConfirmed")
        // Stored before the model call, so a saveState while the set loader runs can carry this
        // destination.
        lastPlaceDetails = details
        val regionId = DistanceFormatter.getRegionKey(DataManager.getInstance().getSystemSetting().getRegionID())
        val latitude = details.geometry.location.lat
        val longitude = details.geometry.location.lng
        val address = details.formattedAddress
        planRideModel.onPlanRideDestinationConfirmed(regionId!!, latitude, longitude, address)
    }

    fun restoreState(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            // A null bundle changes nothing; the unset flag takes precedence over the set flag and
            // reruns the cancel.
            if (savedInstanceState.getBoolean(unsetLoaderKey, false)) {
                AppLogger.log("Unset plan ride loader was interrupt, calling it again")
                cancelPlanRide()
                lastPlaceDetails = null
            } else if (savedInstanceState.getBoolean(setLoaderKey, false) && savedInstanceState.getSerializable(lastPlaceDetailsKey) != null) {
                AppLogger.log("Set plan ride loader was interrupt, calling it again")
                val serializable = savedInstanceState.getSerializable(lastPlaceDetailsKey)
                onPlanRideConfirmed(serializable as PlaceDetails)
            } else {
                lastPlaceDetails = null
            }
        }
    }

    fun saveState(outState: Bundle) {
        // running action 1 is the set plan ride loader, 2 the unset plan ride loader
        outState.putBoolean(setLoaderKey, runningAction == 1)
        outState.putBoolean(unsetLoaderKey, runningAction == 2)
        outState.putSerializable(lastPlaceDetailsKey, lastPlaceDetails)
    }

    /** The settings screen's view of the plan ride: whether one is set, whether one may be set, its address. */
    fun hasPlanRide(): Boolean = planRideModel.isFeatureEnabled()

    fun isPlanRideAvailable(): Boolean = planRideModel.isAttemptsExceeded()

    fun getPlanRideSummary(): String = runningOrderId

    fun removePlanRide() = cancelPlanRide()

    fun setDestination(place: PlaceDetails) = onPlanRideConfirmed(place)

    /**
     * Runs the action only when getView() returns a view; otherwise the call does nothing.
     */
    fun withView(action: Callback<V, Unit>) {
        getView()?.let(action::invoke)
    }
    /**
     * Each helper calls one view method and is passed to withView, so it runs only while a view is
     * attached.
     */
    companion object {
        private fun notifyRunningActionChanged(view: PlanRideView) {
            view.updateRunningAction()
        }

        private fun notifyPlanRideCancelled(view: PlanRideView) {
            view.showPlanRideCancelled()
        }

        private fun notifyPlanRideConfirmed(view: PlanRideView) {
            view.showPlanRideConfirmed()
        }

        private fun notifyPlanRideReceived(view: PlanRideView) {
            view.showPlanRideReceived()
        }

        private fun notifyPlanRideRemoved(view: PlanRideView) {
            view.showPlanRideRemoved()
        }
    }
}

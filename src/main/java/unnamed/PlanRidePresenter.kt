/*
 * Coordinates the plan-ride feature between a view listener, the ApiProtocol and the data stored
 * through PrefsHelper. Setting or clearing a destination runs an Rx chain: it tells the listener a
 * connection began, calls the protocol, reports that the loader finished, and turns any error into
 * a PlanRideResponse. It then hands that response to handleResponse on the main thread. On success
 * the returned PlanRideData is saved and the listener is notified.
 */
package unnamed

import android.content.Context

import com.veldevia.dbx.android.R
import com.veldevia.dbx_lib.features.login.StartupFlowManager
import com.veldevia.dbx_lib.features.media.MediaTexts
import com.veldevia.dbx_lib.model.LocationCoordinate
import com.veldevia.dbx_lib.model.PlanRideData
import com.veldevia.dbx_lib.model.SystemSettings

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable as Observable2

import java.lang.ref.WeakReference
import java.util.concurrent.TimeoutException

open class PlanRidePresenter(
        private val context: Context,
        private val protocol: ApiProtocol,
        private val mediaRepository: MediaRepository2,
        private var systemSettings: SystemSettings?,
        private val featureHubSetting: FeatureHubRepository
) : PlanRideContract {

    /**
     * Held weakly so the presenter does not keep a listener alive; null until setListener runs and
     * again after clearListener.
     */
    private var listenerRef: WeakReference<PlanRideListener>? = null

    /**
     * Returns true when there is no stored data or no activations list. It is also true when there
     * are fewer activations than attemptsLimit, or when the activation at index attemptsLimit-1 is
     * at least timeWindowInSec*1000 behind Clock3.now(). Example: attemptsLimit 3 with 5
     * activations checks activations[2]; with a 60 s window, 70000 elapsed gives true and 50000
     * gives false. An attemptsLimit of 0 with activations present gives false.
     */
    fun isAttemptsExceeded(): Boolean {
        val data = getPlanRideData()
        return data?.run {
            activations == null ||
                    attemptsLimit > this.activations.size ||
                    (attemptsLimit > 0 && (Clock3.now() - this.activations[attemptsLimit - 1].activationTime) >= timeWindowInSec * 1000)
        } ?: true
    }

    fun notifyConnectionBegan(runningAction: Int) {
        AppLogger.logFormat("run notifyConnectionBegan {}", this)
        runOnListener { onConnectionBegan(runningAction) }
    }

    fun notifyConnectionError() {
        AppLogger.logFormat("run notifyConnectionError {}", this)
        runOnListener { onConnectionError() }
    }

    fun notifyGeneralError() {
        AppLogger.logFormat("run notifyGeneralError {}", this)
        runOnListener { onGeneralError() }
    }

    fun notifyPlanRideDataReceived(planRideData: PlanRideData) {
        AppLogger.logFormat("run notifyPlanRideDataReceived {}", this)
        runOnListener { onPlanRideDataReceived(planRideData) }
    }

    fun notifyPlanRideDataUnset(data: PlanRideData) {
        AppLogger.logFormat("run notifyPlanRideDataUnset {}", this)
        runOnListener { onPlanRideDataUnset(data) }
    }

    fun notifyLoaderFinished() {
        AppLogger.logFormat("run notifySetPlanRideLoaderFinished {}", this)
        runOnListener { onPlanRideLoaderFinished() }
    }

    /**
     * Passes runningAction 2 here (1 when setting a destination). Because onErrorReturn sits
     * downstream of the request, subscribe never sees an error.
     */
    fun onDeletePlanRideDataConfirmed(regionId: String) {
        AppLogger.log("onDeletePlanRideDataConfirmed")
        Observable2.just(regionId)
                .doOnNext {
                    notifyConnectionBegan(
                            2
                    )
                }
                .flatMap { requestPlanRideByRegion(it) }
                .doFinally { notifyLoaderFinished() }
                .onErrorReturn {
                    // Wraps the failure so the chain still emits one item; handleResponse then
                    // chooses between a connection and a general error from throwable.
                    PlanRideResponse().apply {
                        throwable = it
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { handlePlanRideUnsetResponse(it) }
                .subscribe()
    }

    /**
     * Follows the same flow as onDeletePlanRideDataConfirmed, but regionId goes on as the
     * countryCode field of the params.
     */
    fun onPlanRideDestinationConfirmed(regionId: String, lat: Double, lng: Double, address: String) {
        AppLogger.log("onPlanRideDestinationConfirmed")
        Observable2.just(PlanRideConfirmedParams(regionId, LocationCoordinate(lat, lng), address))
                .doOnNext {
                    notifyConnectionBegan(
                            1
                    )
                }
                .flatMap { requestPlanRide(it) }
                .doFinally { notifyLoaderFinished() }
                .onErrorReturn {
                    PlanRideResponse().apply {
                        throwable = it
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { handleActivePlanRideResponse(it) }
                .subscribe()
    }

    fun setListener(listener: PlanRideListener) {
        listenerRef = WeakReference(listener)
    }

    /**
     * Skips the block silently when no listener was set or it has been collected; otherwise runs
     * it on the caller's thread.
     */
    fun runOnListener(runBlock: PlanRideListener.() -> Unit) {
        listenerRef?.get()?.let {
            AppLogger.log("success running on listener")
            runBlock.invoke(it)
        }
    }

    /**
     * Both success handlers call this, so an unset response is also saved and also marks the
     * GetPlanRideData startup step complete.
     */
    fun savePlanRideData(planRideData: PlanRideData) {
        PrefsHelper.savePlanRideData(context, planRideData)
        StartupFlowManager.markStepCompleted(StartupFlowManager.StartupStepName.GetPlanRideData)
    }

    fun clearListener() {
        listenerRef = null
    }

    // The names the Compose settings screen calls.
    fun addListener(listener: PlanRideListener) = setListener(listener)

    fun removeListener() = clearListener()

    fun isPlanRideEnabled(): Boolean = isAttemptsExceeded()

    fun hasPlanRide(): Boolean = isFeatureEnabled()

    fun setPlanRideData(planRideData: PlanRideData) = savePlanRideData(planRideData)

    fun getTurnOffMessage(): String? = getPlanRideBusyMessage()

    // The names FeatureModeIndicatorsPresenter calls: whether a plan ride is on, and its destination text.
    fun isEnabled(): Boolean = isFeatureEnabled()

    fun getPlanRidesText(): String = PrefsHelper.getPlanRideDestination(context, context.resources)

    /**
     * Throws NullPointerException for a null regionId before any request starts.
     */
    fun cancelPlanRide(regionId: String?) = onDeletePlanRideDataConfirmed(regionId!!)

    fun setHomeLocation(regionId: String, lat: Double, lng: Double, address: String) =
        onPlanRideDestinationConfirmed(regionId, lat, lng, address)

    override fun isFeatureEnabled(): Boolean {
        return PrefsHelper.isPlanRideActive(context)
    }

    /**
     * Null when there is no data, no activations list, or an empty one.
     */
    val homeAddress: String?
        get() = getPlanRideData()?.activations?.firstOrNull()?.homeAddress

    fun requestPlanRide(params: PlanRideConfirmedParams): Observable2<PlanRideResponse> {
        return protocol.setPlanRideDestination(params.countryCode, params.placeLocation, params.address)
    }

    fun requestPlanRideByRegion(regionID: String): Observable2<PlanRideResponse> {
        return protocol.unsetPlanRideDestination(regionID)
    }

    fun getPlanRideBusyMessage(): String? {
        return mediaRepository.getText(MediaTexts.StopReceivingJobBusy2FreePlanRidePopup)
    }

    /**
     * Enabled and active shows ic_plan_ride_modal, and enabled but inactive shows
     * ic_plan_ride_off. Both enabled cases use the stored destination as the description. When not
     * enabled, it shows the unavailable icon and text.
     */
    override fun buildQuickAction(action: Runnable): QuickAction {
        val enabled = isAttemptsExceeded() || isFeatureEnabled()
        return QuickAction.Builder()
                .setIcon(if (enabled) {
                    when {
                        PrefsHelper.isPlanRideActive(context) -> R.drawable.ic_plan_ride_modal
                        else -> R.drawable.ic_plan_ride_off
                    }
                } else R.drawable.ic_plan_ride_modal_unavailable)
                .setTitle(context.getString(R.string.plan_ride_title))
                .setDescription(if (enabled) {
                    PrefsHelper.getPlanRideDestination(context, context.resources)
                } else context.resources.getString(R.string.plan_ride_quick_action_unavailable))
                .setAction(action)
                .build()

    }
    override fun getPlanRideData(): PlanRideData? {
        return PrefsHelper.getPlanRideData(context.applicationContext)
    }
    val featureHubEnabled: Boolean
        get() = featureHubSetting.isPlanRidesEnabled

    fun handleActivePlanRideResponse(responseData: PlanRideResponse?) {
        AppLogger.logFormat("handleActivePlanRideResponse {}", this)
        handleResponse(responseData, {
            AppLogger.log("handleActivePlanRideResponse success")
            savePlanRideData(it)
            notifyPlanRideDataReceived(it)
        })
    }

    fun handlePlanRideUnsetResponse(responseData: PlanRideResponse?) {
        handleResponse(responseData, {
            savePlanRideData(it)
            notifyPlanRideDataUnset(it)
        })
    }

    /**
     * Success needs both ok() and non-null data, and is checked before throwable. Only a
     * TimeoutException throwable maps to a connection error; anything else, including a null
     * response, becomes a general error.
     */
    fun handleResponse(responseData: PlanRideResponse?, runOnSuccess: (PlanRideData) -> Unit) {
        when {
            responseData == null -> notifyGeneralError()
            responseData.ok() && responseData.data != null -> runOnSuccess.invoke(responseData.data)
            responseData.throwable is TimeoutException -> notifyConnectionError()
            else -> notifyGeneralError()
        }
    }

    data class PlanRideConfirmedParams(val countryCode: String, val placeLocation: LocationCoordinate, val address: String)

    companion object {
        const val MAX_ATTEMPTS = 8
    }
}

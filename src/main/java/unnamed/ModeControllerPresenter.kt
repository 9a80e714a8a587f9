package unnamed

import android.content.Context
import android.os.Bundle
import com.veldevia.dbx.android.ui.custom_view.FeatureModeIndicatorsView
import com.veldevia.dbx_lib.features.mode_controller.PlanRideSource
import com.veldevia.dbx_lib.model.DataManager
import com.veldevia.dbx_lib.model.LocationCoordinate
import com.veldevia.dbx_lib.model.PlaceDetails
import com.veldevia.dbx_lib.transport.retrofit.ResponseException
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.net.SocketTimeoutException

/**
 * The driving modes of the main screen (plan ride, auto-accept, airport priority): the indicators
 * in the toolbar, the mode sheet, and switching plan ride on (a destination from the place search)
 * and off through the backend's planride endpoints, with the bodies DriverApiClient sends for them.
 */
class ModeControllerPresenter(
    private val context: Context,
    private val protocol: ApiProtocol,
    private val autoAccept: AutoAcceptModel,
    private val featureHub: FeatureHubRepository,
) {

    /** What the presenter asks of the screen hosting the mode controller. */
    interface View {
        fun showModeControllerSheet()

        fun onModeControllerClosed()

        fun updateFeatureModeIndicators()

        fun onModeChanged()

        fun showLoading()

        fun openPlanRidePlaceSearch()

        fun showExitPlanRideDialog()

        fun showTurnOffPlanRideDialog()

        fun onPlanRideUnavailable()

        fun onPlanRideDataRemoved()

        fun onUnknownError()

        fun onRequestTimeout()
    }

    private var view: View? = null

    private var source = PlanRideSource.MAIN_SCREEN

    private val disposables = CompositeDisposable()

    fun attachView(view: View) {
        this.view = view
    }

    fun destroy() {
        disposables.clear()
        view = null
    }

    fun setSource(source: PlanRideSource) {
        this.source = source
    }

    fun getSource(): PlanRideSource = source

    fun onIndicatorsClicked() {
        view?.showModeControllerSheet()
    }

    fun onResume() {
        view?.updateFeatureModeIndicators()
    }

    fun onSaveInstanceState(outState: Bundle) {
        outState.putString(SOURCE_KEY, source.name)
    }

    fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        savedInstanceState?.getString(SOURCE_KEY)?.let { name ->
            PlanRideSource.values().firstOrNull { it.name == name }?.let { source = it }
        }
    }

    /** Shown only for drivers offered auto-accept; on while the driver has it on. */
    fun getAutoAcceptIndicator(): FeatureModeIndicatorsView.IndicatorIcon? =
        if (autoAccept.isEnabled()) {
            FeatureModeIndicatorsView.FeatureMode.AUTO_ACCEPT.enabledIcon
        } else {
            FeatureModeIndicatorsView.FeatureMode.AUTO_ACCEPT.disabledIcon
        }

    /**
     * The modes the indicators know (FeatureModeIndicatorsView.FeatureType) that this driver has,
     * as the indicators show them, each with whether it is on.
     */
    fun getModes(): List<FeatureModeIndicatorsView.State> = listOfNotNull(
        FeatureModeIndicatorsView.State(FeatureModeIndicatorsView.FeatureMode.AUTO_ACCEPT, autoAccept.isEnabled())
            .takeIf { autoAccept.isAvailable() },
        FeatureModeIndicatorsView.State(FeatureModeIndicatorsView.FeatureMode.PLAN_RIDES, PrefsHelper.isPlanRideActive(context))
            .takeIf { featureHub.isPlanRideEnabled() },
        FeatureModeIndicatorsView.State(FeatureModeIndicatorsView.FeatureMode.AIRPORT_PRIORITY, featureHub.getAirportPriorityConfig().getLevel() > 0)
            .takeIf { featureHub.isAirportPriorityEnabled() },
    )

    /** The driver's own auto-accept switch, as the offer settings keep it; the indicators follow. */
    fun setAutoAcceptEnabled(enabled: Boolean) {
        autoAccept.saveAutoAcceptEnabled(enabled)
        view?.onModeChanged()
    }

    fun getPlanRideIndicator(): FeatureModeIndicatorsView.IndicatorIcon? =
        if (PrefsHelper.isPlanRideActive(context)) {
            FeatureModeIndicatorsView.FeatureMode.PLAN_RIDES.enabledIcon
        } else {
            FeatureModeIndicatorsView.FeatureMode.PLAN_RIDES.disabledIcon
        }

    /** Level 0 is no airport priority; any level above it shows the enabled indicator. */
    fun getAirportPriorityIndicator(level: Int): FeatureModeIndicatorsView.IndicatorIcon? =
        if (level > 0) {
            FeatureModeIndicatorsView.FeatureMode.AIRPORT_PRIORITY.enabledIcon
        } else {
            FeatureModeIndicatorsView.FeatureMode.AIRPORT_PRIORITY.disabledIcon
        }

    /** The destination plan ride is heading to, as the turn-off dialog names it. */
    fun getTurnOffMessage(): String? = PrefsHelper.getPlanRideDestination(context, context.resources)

    /**
     * The destination chosen in the place search switches plan ride on. On success the plan the
     * backend answers is stored (active towards that place, with its activations, limit and window),
     * as PlanRidePresenter.handleActivePlanRideResponse stores it; past the limit it answers 409.
     */
    fun onPlaceSelected(place: PlaceDetails) {
        val location = place.geometry?.location ?: return
        view?.showLoading()
        disposables.add(
            protocol.setPlanRideDestination(env(), LocationCoordinate(location.lat, location.lng), place.formattedAddress ?: "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    PrefsHelper.savePlanRideData(context, response.data)
                    view?.onModeChanged()
                }, { error ->
                    if ((error as? ResponseException)?.response?.httpCode == HTTP_CONFLICT) {
                        view?.onModeChanged()
                        view?.onPlanRideUnavailable()
                    } else {
                        onRequestFailed(error)
                    }
                }),
        )
    }

    /** Switches plan ride off at the backend, then stores the plan it answers (inactive, its activations kept). */
    fun turnOffPlanRide() {
        disposables.add(
            protocol.unsetPlanRideDestination(env())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    PrefsHelper.savePlanRideData(context, response.data)
                    view?.onPlanRideDataRemoved()
                }, ::onRequestFailed),
        )
    }

    /** The driver's region code, the env the planride bodies carry (as the settings screen sends it). */
    private fun env(): String? = RegionUtil.getRegionCode(DataManager.getInstance().systemSetting.regionID)

    private fun onRequestFailed(error: Throwable) {
        Logger.recordException(error)
        if (error is SocketTimeoutException) {
            view?.onRequestTimeout()
        } else {
            view?.onUnknownError()
        }
    }

    companion object {
        private const val SOURCE_KEY = "MODE_CONTROLLER_SOURCE"
        private const val HTTP_CONFLICT = 409
    }
}

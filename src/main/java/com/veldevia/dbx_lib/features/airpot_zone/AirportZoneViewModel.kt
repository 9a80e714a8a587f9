/*
 * Drives the airport queue screen. On resume it subscribes to the repository's queue statuses and
 * pairs each status with a fresh waiting-time load. It maps the pair to a QueueState, which the
 * screen renders, and asks for a queue reload every thirty seconds. Pausing clears those
 * subscriptions. Button clicks either raise a one-shot event (outside navigation, connect rider)
 * or send a queue request from the driver's current location. A successful request reloads the
 * queue; a failure posts a snackbar.
 */
package com.veldevia.dbx_lib.features.airpot_zone

import android.app.Application
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.core.content.ContextCompat
import com.veldevia.dbx.android.R
import com.veldevia.dbx_lib.composeables.alignedrider.AlignedRiderState
import com.veldevia.dbx_lib.transport.retrofit.ResponseException
import com.veldevia.dbx_lib.transport.WaitingTimeLevel
import com.veldevia.dbx_lib.utils.NativeText
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import java.util.UUID
import java.util.concurrent.TimeUnit
import unnamed.AirportZoneRepository
import unnamed.ApiProtocol
import unnamed.BaseResponse
import unnamed.BaseStateViewModel
import unnamed.ExternalNavigationData
import unnamed.FeatureHubRepository
import unnamed.IAAWaitingTimeResponse
import unnamed.LocationProvider
import unnamed.AppLogger
import unnamed.QueueActionButton
import unnamed.QueueHeaderState
import unnamed.QueueManagementResponse
import unnamed.SingleLiveEvent

/**
 * The airport zone queue screen: the driver's queue status as the repository loads and pushes it,
 * with the waiting time estimated for it and the driver's place in the queue, refreshed every
 * [REFRESH_INTERVAL_SECONDS] while the screen is resumed, and the queue actions
 * (navigate to the airport parking lot, connect a rider, pay to keep the place, leave the queue).
 */
class AirportZoneViewModel(
    application: Application,
    private val airportZoneRepository: AirportZoneRepository,
    private val protocol: ApiProtocol,
    private val locationProvider: LocationProvider,
    private val featureHub: FeatureHubRepository
) : BaseStateViewModel<AirportZoneViewModel.AirportZoneState>(application) {

    /** The screen's state: the aligned-rider frame plus the queue state the layout renders. */
    class AirportZoneState : AlignedRiderState() {
        /**
         * Stays null until the first status passes the filter in onResume and its waiting time has
         * loaded.
         */
        val screenState: MutableState<QueueState?> = mutableStateOf(null)
    }

    /**
     * A getter, so each read goes through getState().
     */
    val uiState: AirportZoneState
        get() = getState()

    /** Places to hand to an outside navigation app. */
    val navigationEvents = SingleLiveEvent<ExternalNavigationData>()

    /** Opens the connect-rider (passenger code) screen. */
    val connectRiderEvents = SingleLiveEvent<Unit>()

    override fun createInitialState(): AirportZoneState = AirportZoneState().also {
        // Stored as a resource, so the text is resolved only when the app bar draws it.
        it.appBarState.value.title.value = NativeText.Resource(R.string.airport_zone_title)
    }

    override fun onResume() {
        // Subscribed before the first loadQueue below, so the stream can see that load's result.
        // Not-ok statuses are logged before the filter, so even a rate-limited one is logged.
        // switchMap drops a pending waiting-time load when a newer status arrives, so an older
        // status never replaces a newer one on screen.
        addDisposable(airportZoneRepository.queueStatus()
            .doOnNext { if (NotOkQueueFilter.isNotOk(it)) QueueLoadErrorLogger.logQueueLoadError(it) }
            // The subject starts with an empty response (no HTTP exchange yet); a 429 keeps the
            // state already shown.
            .filter { it.httpCode != 0 && !RateLimitedFilter.isRateLimited(it) }
            .switchMap { status -> airportZoneRepository.loadIAAWaitingTime().map { toQueueState(status, it) } }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { uiState.screenState.value = it })

        airportZoneRepository.loadQueue(LoadQueueTrigger.FIRST_TIME)

        // The first tick comes after one interval, not at once. Ticks 0, 1, 2 fall at 30, 60 and
        // 90 s and are mapped to load triggers.
        addDisposable(Observable.interval(REFRESH_INTERVAL_SECONDS, REFRESH_INTERVAL_SECONDS, TimeUnit.SECONDS)
            .map { IntervalTriggerMapper.toIntervalTrigger(it) }
            .subscribe { airportZoneRepository.loadQueue(it) })
    }

    override fun onPause() {
        // Ends the subscriptions that onResume and any queue request added. The next resume
        // subscribes again and loads with FIRST_TIME again.
        clearDisposables()
    }

    fun getOutOfQueue() {
        AppLogger.log("getOutOfQueue")
        // Each call sends a new random id with the request.
        sendQueueRequest { lat, lon -> protocol.getOutOfQueue(lat, lon, UUID.randomUUID().toString()) }
    }

    fun onMainActionClicked(action: MainAction) {
        AppLogger.log("onMainActionClicked: $action")
        // The first matching filter wins. An action that matches none of them does nothing.
        when {
            NavigateToAirportActionFilter.isNavigateToAirport(action) ->
                navigationEvents.value = AirportParkingLotProvider.createParkingLot(action)
            ConnectRiderActionFilter.isConnectRider(action) ->
                connectRiderEvents.value = Unit
            WillingToPayActionFilter.isWillingToPay(action) ->
                sendQueueRequest { lat, lon -> protocol.willingToPay(lat, lon, UUID.randomUUID().toString()) }
        }
    }

    /**
     * Sends a queue request from the driver's current location; success reloads the queue, failure
     * shows the server's message (or a generic one).
     */
    private fun sendQueueRequest(request: (Double, Double) -> Observable<out BaseResponse>) {
        // take(1) uses only the driver's current location, so each call sends exactly one request.
        addDisposable(locationProvider.locationFlow.take(1)
            .switchMap { request(it.latitude, it.longitude) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                if (response.ok()) {
                    // A success reloads with the INTERVAL trigger rather than FIRST_TIME.
                    airportZoneRepository.loadQueue(LoadQueueTrigger.INTERVAL)
                } else {
                    showError(response.errorMessage)
                }
            }, { error ->
                AppLogger.log("queue request failed: ${error.message}")
                // Only a ResponseException carries a server message; any other error gives null
                // and therefore the generic text.
                showError((error as? ResponseException)?.response?.errorMessage)
            }))
    }

    private fun showError(message: String?) {
        // A null or empty message falls back to the unknown_error resource.
        uiState.postSnackbar(
            if (message.isNullOrEmpty()) NativeText.Resource(R.string.unknown_error) else NativeText.Simple(message)
        )
    }

    /**
     * Branch order matters. A not-ok response becomes the error state before the eligible or
     * available checks are tried, and eligibility is checked before availability.
     */
    private fun toQueueState(response: QueueManagementResponse, waiting: IAAWaitingTimeResponse): QueueState = when {
        NotOkQueueFilter.isNotOk(response) -> QueueState.StatusState(
            header(getString(R.string.airport_queue_error_title), QueueErrorPairMapper.toQueueErrorPair(response).second)
        )

        EligibleQueueFilter.isEligible(response) -> QueueState.ContentState(
            status = header(QueueNameMapper.extractQueueName(response), getString(R.string.airport_queue_in_queue)),
            info = listOf(QueueInfoItem.TextItem(QueueInfoType.POSITION, getString(R.string.airport_queue_position),
                response.queueInfo.queue.position.toString())) + waitingTime(waiting),
            mainButton = if (NotPaidQueueFilter.isNotPaidQueue(response)) {
                // The payment error text becomes the button comment. actionButton turns an empty
                // comment into null.
                actionButton(getString(R.string.airport_queue_pay), MainAction.WILLING_TO_PAY,
                    PaymentErrorPairMapper.toPaymentErrorPair(response).second)
            } else {
                actionButton(getString(R.string.airport_queue_connect_rider), MainAction.CONNECT_RIDER, null)
            },
            secondaryButton = getString(R.string.airport_queue_leave)
        )

        AvailableQueueFilter.isAvailableQueue(response) -> QueueState.WaitingTimeState(
            status = header(QueueNameMapper.extractQueueName(response), getString(R.string.airport_queue_available)),
            waitingTime = waitingTime(waiting),
            mainButton = actionButton(getString(R.string.airport_queue_navigate), MainAction.NAVIGATE_TO_AIRPORT, null)
        )

        else -> QueueState.StatusState(
            header(getString(R.string.airport_queue_unavailable), getString(R.string.airport_queue_unavailable_subtitle))
        )
    }

    /**
     * The estimate in minutes, in the colour of its band (the feature hub's levels, "15|30|60": up to the first, up
     * to the second, longer); none when the feature is off or the estimate failed.
     */
    private fun waitingTime(waiting: IAAWaitingTimeResponse): List<QueueInfoItem> {
        // With the feature off or a failed estimate the list is empty. ContentState then shows
        // only the position, and WaitingTimeState an empty waiting time.
        if (!featureHub.isIaaWaitingTimeEnabled || !waiting.isSuccessful) return emptyList()
        val info = waiting.waitingTime
        // The levels string is parsed on every call, and only its first two numbers are used. With
        // "15|30|60", 15 minutes gives LOW (the bound is inclusive), 20 gives MEDIUM and 45 gives
        // HIGH.
        val levels = featureHub.iaaWaitingTimeLevels.split("|").map { it.trim().toInt() }
        val level = when {
            info.minutes <= levels[0] -> WaitingTimeLevel.LOW
            info.minutes <= levels[1] -> WaitingTimeLevel.MEDIUM
            else -> WaitingTimeLevel.HIGH
        }
        val color = ContextCompat.getColor(getApplication(), when (level) {
            WaitingTimeLevel.LOW -> R.color.leafy_green
            WaitingTimeLevel.MEDIUM -> R.color.palette_orange500
            WaitingTimeLevel.HIGH -> R.color.light_red
        })
        // The band colour fills both colour slots of the item. The minutes are also formatted into
        // the airport_queue_minutes text.
        return listOf(QueueInfoItem.WaitingTimeItem(info.minutes.toFloat(), level, getString(R.string.airport_queue_waiting_time),
            getApplication<Application>().getString(R.string.airport_queue_minutes, info.minutes), color, "", "", color, "") {})
    }

    /**
     * Every header uses the same status icon and leaves its other two fields null.
     */
    private fun header(title: String, subtitle: String) =
        QueueHeaderState(null, R.drawable.ic_airport_queue_status, title, subtitle, null)

    /**
     * Every button is built enabled. An empty comment is passed as null.
     */
    private fun actionButton(text: String, action: MainAction, comment: String?) =
        QueueActionButton(text, R.drawable.btn_actions_bright, R.color.c1, true, comment?.takeIf { it.isNotEmpty() }, action)

    private companion object {
        // In seconds; used as both the initial delay and the period of the refresh interval.
        const val REFRESH_INTERVAL_SECONDS = 30L
    }
}

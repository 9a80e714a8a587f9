/*
 * Turns the ride's stop streams and the stop-point screen's clicks into LiveData state for that
 * screen. Every stream starts from the shared `stopsFlow`, which carries the next stop from
 * `DriverRideRepository`. The `init` block splits that stream by stop type, stop radius and stop
 * status into dialog states, result states, a toggle flag and stop info, and hands each
 * subscription to `addDisposable`. Clicks enter through the `PublishSubject` fields and read the
 * current stop and order with `withLatestFrom`. A click is therefore dropped until the repository
 * has sent a next stop and `onOrderUpdated` has sent an order. `multiRideEnabled` mirrors the
 * repository's multiple-ride flag so it can be read synchronously.
 */
package unnamed

import android.app.Application
import android.location.Location
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.veldevia.dbx_lib.features.location.ILocationTracker
import com.veldevia.dbx_lib.features.media.MediaTexts
import com.veldevia.dbx_lib.model.Order
import com.veldevia.dbx_lib.model.Stop
import com.veldevia.dbx_lib.model.TitledLocation
import com.veldevia.dbx_lib.utils.BuildVariant
import com.google.android.gms.maps.model.LatLng
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.withLatestFrom
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject
import androidx.lifecycle.LifecycleOwner as LifecycleHolder

/**
 * Implements `StopPointView`: the screen pushes events in through the `on…` methods and reads
 * state back through the `observe…` methods.
 */
class MultipleRideRepository(
        application: Application,
        analyticsManager: AnalyticsTracker,
        val repository: DriverRideRepository,
        val mediaRepository: MediaRepository2,
        val stopPointEventSender: StopEventTracker,
        private val locationTracker: ILocationTracker,
        private val connectionStateMonitor: ConnectionStateMonitor,
        val stopRepository: StopRepository,
        val featureHubRepository: FeatureHubRepository)
    : DriverPortalViewModel(application, analyticsManager), @Suppress("DEPRECATION") StopPointView {

    /**
     * Fed only by `onRestoreState`, and only with a non-null bundle; each emission triggers the
     * pending-dialog checks.
     */
    private val bundleSubject = PublishSubject.create<Bundle>()
    /**
     * A `PublishSubject` keeps no value, so every `withLatestFrom(orderSubject)` drops its events
     * until the first `onOrderUpdated` call.
     */
    private val orderSubject = PublishSubject.create<Order>()
    /**
     * This field and the Unit subjects after it are click relays, each fed by one `on…Click` or
     * `onCancelRequested` method.
     */
    private val confirmSubject = PublishSubject.create<Unit>()
    private val confirmPassengersSubject = PublishSubject.create<Unit>()
    private val cancelSubject = PublishSubject.create<Unit>()
    private val boardSubject = PublishSubject.create<Unit>()
    private val skipSubject = PublishSubject.create<Unit>()
    private val departSubject = PublishSubject.create<Unit>()
    /**
     * Receives the connection state from `handleStopUpdate`; a `true` marks a no-show for orders
     * that are not business orders.
     */
    private val connectionSubject = PublishSubject.create<Boolean>()
    /**
     * Receives `checkMultiRideAllowed`'s answer of whether passengers remain to pick up.
     */
    private val multiRideSubject = PublishSubject.create<Boolean>()
    /**
     * Defaults to false so that `isMultipleRideEnabled` answers false before the repository's
     * first emission.
     */
    private val multiRideEnabled = BehaviorSubject.createDefault(false)

    /**
     * Every LiveData below is written with `value`, which LiveData requires on the main thread, so
     * the streams that write them must emit there.
     */
    private val stopInfoLiveData = @Suppress("DEPRECATION") MutableLiveData<StopPointUiData>()
    private val locationLiveData = @Suppress("DEPRECATION") MutableLiveData<Location>()
    private val messageLiveData = @Suppress("DEPRECATION") MutableLiveData<String>()
    private val loadingLiveData = @Suppress("DEPRECATION") MutableLiveData<Boolean>()
    private val dialogLiveData = @Suppress("DEPRECATION") MutableLiveData<DialogState>()
    private val resultLiveData = @Suppress("DEPRECATION") MutableLiveData<ResultState>()
    private val signalLiveData = @Suppress("DEPRECATION") MutableLiveData<Unit>()
    private val stopCardLiveData = @Suppress("DEPRECATION") MutableLiveData<ExternalNavigationData>()
    private val toggleLiveData = @Suppress("DEPRECATION") MutableLiveData<Boolean>()
    private val eventLiveData = @Suppress("DEPRECATION") MutableLiveData<Unit>()

    init {
        // `share` multicasts one upstream subscription to every branch below, instead of
        // subscribing to the repository once per branch.
        val stopsFlow = repository.observeNextStop()
            .doOnNext { DriverLog.d(it.toString()) }
            .share()

        // Refreshes the stop card for every stop that is not `ON_GOING`.
        addDisposable(
            stopsFlow
                .filter { it.stop.type != Stop.StopType.ON_GOING }
                .map { mapStopToUi(it) }
                .doOnNext { stopInfoLiveData.value = it }
                .subscribe()
        )

        val ongoingFlow = stopsFlow
            .filter { it.stop.type != Stop.StopType.ON_GOING }
            .doOnNext { DriverLog.d(it.toString()) }
            .share()

        // Keeps the stops the driver is inside the radius of; the `ARRIVED` status then splits
        // these into confirm, lock and cancel paths.
        val stopEndedFlow = ongoingFlow
            .filter { it.isInStopRadius }
            .doOnNext { DriverLog.d(it.toString()) }
            .map { it.stop }
            .share()

        val notEndedFlow = ongoingFlow
            .filter { !it.isInStopRadius }
            .doOnNext { DriverLog.d(it.toString()) }
            .share()

        // Inside the radius, arrived and with no added time counts as "in radius" (`true`) for the
        // dialog logic.
        val confirmedFlow = stopEndedFlow
            .filter { it.stopStatus == Stop.StopStatus.ARRIVED }
            .filter { !it.hasAddedTime }
            .doOnNext { DriverLog.d(it.toString()) }
            .map { true }
            .share()

        // Inside the radius but not yet `ARRIVED`.
        val lockedFlow = stopEndedFlow
            .filter { it.stopStatus != Stop.StopStatus.ARRIVED }
            .doOnNext { DriverLog.d(it.toString()) }
            .share()

        // Being outside the radius, or inside it but not yet arrived, re-reads the latest
        // non-`ON_GOING` stop so that its radius flag can be mapped below.
        val stopAreaFlow = Observable.merge<Any>(notEndedFlow, lockedFlow)
            .withLatestFrom(ongoingFlow)
            .map { it.second }
            .doOnNext { DriverLog.d(it.toString()) }
            .throttleFirstMillis()

        // Passes only `true`, so turning multiple-ride on forces the radius state to false.
        val multiRideFlow = repository.observeMultipleRide()
            .filter { it }
            .doOnNext { DriverLog.d(it.toString()) }
            .share()

        val activeFlow = stopsFlow
            .filter { it.stop.type == Stop.StopType.ON_GOING }
            .doOnNext { DriverLog.d(it.toString()) }
            .share()

        // Any of three triggers resets the radius state to `false`: leaving the stop area,
        // multiple-ride becoming true, or an `ON_GOING` stop.
        val outOfRadiusFlow = Observable
            .mergeArray<Any>(stopAreaFlow.filter { !it.isInStopRadius }, multiRideFlow, activeFlow)
            .doOnNext { DriverLog.d(it.toString()) }
            .map { false }
            .share()

        // Only a locked stop can reach here inside the radius, since not-ended stops are outside
        // it.
        val inRadiusFlow = stopAreaFlow
            .filter { it.isInStopRadius }
            .map { true }
            .doOnNext { DriverLog.d(it.toString()) }
            .share()

        // An arrived stop with added time shows its message and asks for the cancel-stop dialog,
        // instead of an arrival or departure dialog.
        val cancelButtonFlow = stopEndedFlow
            .filter { it.stopStatus == Stop.StopStatus.ARRIVED }
            .filter { it.hasAddedTime }
            .doOnNext {
                messageLiveData.value = it.message
                DriverLog.d("showCancelStopButton")
            }
            .map<DialogState> { DialogState.CancelStop() }
            .share()

        // Pairs "inside the stop radius" with the latest multiple-ride flag.
        val stopRadiusFlow = Observable.merge(confirmedFlow, outOfRadiusFlow, inRadiusFlow)
            .withLatestFrom(repository.observeMultipleRide())
            .share()

        // With multiple-ride on, `true` opens the arrival dialog and `false` returns to idle.
        val multiRideStateFlow = stopRadiusFlow
            .filter { it.second }
            .map<DialogState> { if (it.first) DialogState.Arrival() else DialogState.Idle() }

        // `distinctUntilChanged` reports only flips: the sequence true, true, false gives two
        // analytics events.
        val radiusChangesFlow = stopRadiusFlow
            .filter { it.second }
            .map { it.first }
            .distinctUntilChanged()

        // Needs a stop from `stopsFlow` already seen, or the change is dropped.
        addDisposable(
            radiusChangesFlow
                .withLatestFrom(stopsFlow)
                .doOnNext { analyticsManager.trackStopRadiusChanged(it.first, it.second.stop.stop.id) }
                .subscribe()
        )

        // With multiple-ride off, `true` opens the departure dialog instead.
        val singleRideStateFlow = stopRadiusFlow
            .filter { !it.second }
            .map<DialogState> { if (it.first) DialogState.Departure() else DialogState.Idle() }

        // All three dialog sources write one LiveData, so the latest emission wins.
        addDisposable(
            Observable
                .mergeArray(multiRideStateFlow, singleRideStateFlow, cancelButtonFlow)
                .doOnNext { dialogLiveData.value = it }
                .subscribe()
        )

        // Re-emits the current stop on each stop update, so the toggle below is recomputed without
        // a new next stop.
        val stopUpdatesFlow = repository.observeStopUpdates()
            .withLatestFrom(stopsFlow)
            .map { it.second }
            .share()

        addDisposable(
            Observable
                .merge(stopsFlow, stopUpdatesFlow)
                .map {
                    // False only when pickup confirmation is on and the stop is arrived, has added
                    // time and is unconfirmed; changing any one of these four conditions gives
                    // true.
                    !featureHubRepository.isPickupConfirmationEnabled() ||
                        it.stop.stopStatus != Stop.StopStatus.ARRIVED ||
                        !it.stop.hasAddedTime ||
                        it.stop.isPickupConfirmed
                }
                .doOnNext { toggleLiveData.value = it }
                .doOnError { DriverLog.d(it.toString()) }
                .subscribe()
        )

        val confirmedStopFlow = confirmSubject
            .withLatestFrom(stopsFlow, orderSubject)
            .doOnNext {
                stopPointEventSender.sendStopConfirmed(
                    it.third.id,
                    it.second.stop.stop.id,
                    it.second.stopIndex,
                    it.third.isHasFakePassenger,
                    false
                )
            }
            .map { it.second }
            .share()

        val arrivedStopFlow = confirmedStopFlow
            .filter { it.isInStopRadius }
            .map { it.stop }
            .filter { !it.isPickupConfirmed }
            .doOnNext { handleStopUpdate(it) }
            .share()

        // Fed by `onNoShowClick`; it sends the event, then calls `confirmPassengers` on the
        // repository.
        val passengersConfirmedFlow = confirmPassengersSubject
            .withLatestFrom(stopsFlow, orderSubject)
            .doOnNext {
                stopPointEventSender.sendStopConfirmed(
                    it.third.id,
                    it.second.stop.stop.id,
                    it.second.stopIndex,
                    it.third.isHasFakePassenger,
                    true
                )
            }
            .map { it.second }
            .doOnNext { repository.confirmPassengers() }
            .share()
        // Nothing else consumes this stream, so this subscription is what makes the side effects
        // run.
        addDisposable(passengersConfirmedFlow.subscribe())

        // A confirm made outside the radius is refused with `OutOfRadius` and tracked.
        val confirmResultFlow = confirmedStopFlow
            .filter { !it.isInStopRadius }
            .map<ResultState> { ResultState.OutOfRadius() }
            .doOnNext { analyticsManager.trackConfirmOutOfRadius() }
            .share()

        val cancelResultFlow = cancelSubject
            .withLatestFrom(stopsFlow, orderSubject)
            .doOnNext { stopPointEventSender.onStopCancelled(it.third.id, it.second.stop.stop.id) }
            .map<ResultState> { ResultState.Canceled() }
            .share()

        val boardFlow = boardSubject
            .withLatestFrom(stopsFlow)
            .map { it.second.stop }
            .doOnNext { DriverLog.d(it.toString()) }
            .share()

        val boardCheckFlow = boardFlow
            .filter { it.stopStatus != Stop.StopStatus.ARRIVED }
            .doOnNext { DriverLog.d(it.toString()) }
            .withLatestFrom(repository.observeMultipleRide())
            .map { it.second }
            .share()

        val noPassengersResultFlow = boardCheckFlow
            .filter { !it }
            .doOnNext { stopPointEventSender.sendBoardRejected() }
            .map<ResultState> { ResultState.NoPassengers() }
            .share()

        // An arrived stop is paired with whether boarding may go ahead: always when pickup
        // confirmation is off, otherwise only once pickup is confirmed.
        val boardStopFlow = boardFlow
            .filter { it.stopStatus == Stop.StopStatus.ARRIVED }
            .map { Pair(it, !featureHubRepository.isPickupConfirmationEnabled() || it.isPickupConfirmed) }
            .share()

        val pickupUsersFlow = multiRideSubject
            .doOnNext { DriverLog.d(it.toString()) }
            .share()

        // A `false` from `checkMultiRideAllowed` shows a no-show text, picked by whether the order
        // is a business order.
        val noShowMessageFlow = pickupUsersFlow
            .filter { !it }
            .doOnNext { DriverLog.d(it.toString()) }
            .withLatestFrom(orderSubject)
            .map {
                if (it.second.isBusiness) {
                    mediaRepository.getMedia("driver.in_ride.driver_marked_all_passengers_no_show_dialog")
                } else {
                    mediaRepository.getMedia("driver.in_ride.driver_marked_passenger_pickup_b2c_stop_no_show_dialog")
                }
            }
            .map<ResultState> { ResultState.Message(it) }
            .share()

        // The two filters below read `true` as stops changed and `false` as stops updated.
        val stopChangesFlow = repository.observeStopChanges()
            .doOnNext { DriverLog.d(it.toString()) }
            .share()

        // A dialog pending from before a restore is shown again once.
        val restoredChangedFlow = bundleSubject
            .filter { stopRepository.count() == RideStopsManager.PendingDialog.StopsChanged().id }
            .doOnNext { stopRepository.notifyChange(0) }
            .share()

        val stopsChangedFlow = stopChangesFlow
            .filter { it }
            .share()

        val stopsChangedResultFlow = Observable.merge<Any>(restoredChangedFlow, stopsChangedFlow)
            .doOnNext { stopPointEventSender.sendStopsChanged() }
            .map<ResultState> { ResultState.StopsChanged() }
            .doOnNext { DriverLog.d(it.toString()) }
            .share()

        val restoredUpdatedFlow = bundleSubject
            .filter { stopRepository.count() == RideStopsManager.PendingDialog.StopsUpdated().id }
            .doOnNext { stopRepository.notifyChange(0) }
            .share()

        val stopsUpdatedFlow = stopChangesFlow
            .filter { !it }
            .share()

        val stopsUpdatedResultFlow = Observable.merge<Any>(restoredUpdatedFlow, stopsUpdatedFlow)
            .doOnNext { DriverLog.d(it.toString()) }
            .map<ResultState> { ResultState.StopsUpdated() }
            .share()

        // When offline (`false`) or on a business order, no no-show is marked.
        val noShowResultFlow = connectionSubject
            .filter { it }
            .withLatestFrom(orderSubject)
            .filter { !it.second.isBusiness }
            .doOnNext { stopPointEventSender.sendNoShow() }
            .map<ResultState> { ResultState.NoShowMarked() }
            .share()

        addDisposable(
            arrivedStopFlow
                .doOnNext { eventLiveData.value = Unit }
                .subscribe()
        )
        // Every result source writes one LiveData, so a later result replaces an earlier one that
        // has not been observed yet.
        addDisposable(
            Observable
                .mergeArray(
                    cancelResultFlow,
                    confirmResultFlow,
                    noPassengersResultFlow,
                    stopsChangedResultFlow,
                    stopsUpdatedResultFlow,
                    noShowResultFlow,
                    noShowMessageFlow
                )
                .doOnNext { resultLiveData.value = it }
                .subscribe()
        )
        addDisposable(
            boardCheckFlow
                .filter { it }
                .doOnNext { signalLiveData.value = Unit }
                .subscribe()
        )
        // Boards only when allowed; the refused case below raises the event instead.
        addDisposable(
            boardStopFlow
                .filter { it.second }
                .doOnNext { repository.boardStop(it.first.stop) }
                .subscribe()
        )
        addDisposable(
            boardStopFlow
                .filter { !it.second }
                .doOnNext { eventLiveData.value = Unit }
                .subscribe()
        )
        addDisposable(
            pickupUsersFlow
                .filter { it }
                .doOnNext {
                    DriverLog.d("on board clicked and had pickup users")
                    repository.setPassengersOnBoard(false)
                }
                .subscribe()
        )
        // Loading stays on while the departed response's stop is `ON_GOING`.
        addDisposable(
            repository.observeDepartedResponse()
                .doOnNext {
                    DriverLog.d("on stop point departed response subs")
                    loadingLiveData.value = it.first.type == Stop.StopType.ON_GOING
                }
                .subscribe()
        )
        // Turns the current stop's location into coordinates plus an address for navigation
        // outside the app.
        addDisposable(
            skipSubject
                .withLatestFrom(stopsFlow)
                .map { it.second.stop.stop }
                .map { it.toTitledLocation() }
                .map { ExternalNavigationData(LatLng(it.latitude, it.longitude), it.address) }
                .doOnNext { stopCardLiveData.value = it }
                .subscribe()
        )
        // Stop-point messages are shown only while inside the radius, and always with the `Failed`
        // dialog.
        addDisposable(
            repository.observeStopPointMessages()
                .withLatestFrom(stopsFlow)
                .filter { it.second.isInStopRadius }
                .map { it.first }
                .doOnNext { messageLiveData.value = it }
                .map { DialogState.Failed() }
                .doOnNext { dialogLiveData.value = it }
                .subscribe()
        )
        addDisposable(
            departSubject
                .withLatestFrom(orderSubject, stopsFlow)
                .doOnNext { stopPointEventSender.sendStopDeparted(it.second.id, it.third.stop.stop.id) }
                .subscribe()
        )
        // Copies the flag into the `BehaviorSubject`, so that `isMultipleRideEnabled` can read it
        // without subscribing.
        addDisposable(
            repository.observeMultipleRide()
                .doOnNext { multiRideEnabled.onNext(it) }
                .subscribe()
        )
    }

    override fun onDismiss() {
        stopPointEventSender.onRouteCompleted()
    }

    override fun onConfirmClick() {
        confirmSubject.onNext(Unit)
    }

    override fun onBoardClick() {
        boardSubject.onNext(Unit)
    }

    override fun onSkipClick() {
        skipSubject.onNext(Unit)
    }

    override fun onDepartClick() {
        departSubject.onNext(Unit)
    }

    override fun onCancelRequested() {
        cancelSubject.onNext(Unit)
    }

    /**
     * Clears loading before resetting, so the screen does not stay busy.
     */
    override fun onResetState() {
        loadingLiveData.value = false
        repository.resetStopPoint()
    }

    override fun onOrderUpdated(order: Order) {
        orderSubject.onNext(order)
    }

    override fun onNoShowClick() {
        confirmPassengersSubject.onNext(Unit)
    }

    /**
     * Example: with pickup confirmation on, multiple-ride on and the current stop confirmed, the
     * method returns and emits `hasPassengersToPickup()`; with the stop unconfirmed, it raises the
     * event and returns false.
     */
    override fun checkMultiRideAllowed(isMultipleRide: Boolean): Boolean {
        if (!featureHubRepository.isPickupConfirmationEnabled() || !isMultipleRide) {
            return true
        }
        if (repository.currentStop().isPickupConfirmed) {
            val allowed = repository.hasPassengersToPickup()
            multiRideSubject.onNext(allowed)
            return allowed
        }
        eventLiveData.value = Unit
        return false
    }

    override fun observeStopCard(lifecycleOwner: LifecycleHolder, observer: (ExternalNavigationData) -> Unit) {
        stopCardLiveData.observe(lifecycleOwner) { if (it != null) observer(it) }
    }

    override fun observeLocation(lifecycleOwner: LifecycleHolder, observer: (Location) -> Unit) {
        locationLiveData.observe(lifecycleOwner) { observer(it!!) }
    }

    override fun observeResult(lifecycleOwner: LifecycleHolder, observer: (ResultState) -> Unit) {
        resultLiveData.observe(lifecycleOwner) { if (it != null) observer(it) }
    }

    override fun observeEvent(lifecycleOwner: LifecycleHolder, observer: (Unit) -> Unit) {
        // Calls the observer on every change, including a null one.
        eventLiveData.observe(lifecycleOwner) { observer(Unit) }
    }

    override fun observeSignal(lifecycleOwner: LifecycleHolder, observer: (Unit) -> Unit) {
        signalLiveData.observe(lifecycleOwner) { if (it != null) observer(it) }
    }

    override fun observeMessage(lifecycleOwner: LifecycleHolder, observer: (String) -> Unit) {
        messageLiveData.observe(lifecycleOwner) { if (it != null) observer(it) }
    }

    override fun observeLoading(lifecycleOwner: LifecycleHolder, observer: (Boolean) -> Unit) {
        loadingLiveData.observe(lifecycleOwner) { if (it != null) observer(it) }
    }

    override fun observeDialog(lifecycleOwner: LifecycleHolder, observer: (DialogState) -> Unit) {
        dialogLiveData.observe(lifecycleOwner) { if (it != null) observer(it) }
    }

    override fun observeStopInfo(lifecycleOwner: LifecycleHolder, observer: (StopPointUiData) -> Unit) {
        stopInfoLiveData.observe(lifecycleOwner) { if (it != null) observer(it) }
    }

    override fun observeToggle(lifecycleOwner: LifecycleHolder, observer: (Boolean) -> Unit) {
        toggleLiveData.observe(lifecycleOwner) { if (it != null) observer(it) }
    }

    override fun isMultipleRideEnabled(): Boolean {
        return multiRideEnabled.value ?: false
    }

    override fun launchPortal() {
    }

    /**
     * Starts the repository first; with a null bundle the pending-dialog checks are skipped.
     */
    override fun onRestoreState(bundle: Bundle?) {
        repository.start()
        bundle?.let { bundleSubject.onNext(it) }
    }

    /**
     * Example: inside the radius with 3 passengers on a business order, the packages text is
     * formatted with the order id and 3; with 1 passenger, or outside the radius, the text is
     * null.
     */
    private fun mapStopToUi(stop: RideStopsManager.NextStopInfo): StopPointUiData {
        val address = stop.stop.stop.location.address.fullAddress
        val type = mediaRepository.getMedia(stop.stop.type.displayNameKey)
        val passengerCount = stop.stop.stop.passengersToPickup().size
        // The titled location is filled only in release builds.
        val location: TitledLocation? = if (BuildVariant.isRelease) {
            stop.stop.stop.toTitledLocation()
        } else null

        val passengerString = if (!stop.isInStopRadius || passengerCount <= 1) {
            null
        } else if (stop.orderData.isBusiness) {
            mediaRepository.getFormattedText(
                MediaTexts.PackagesToPickupInStopPointMessage,
                stop.orderData.id,
                passengerCount
            )
        } else {
            mediaRepository.getFormattedText(
                MediaTexts.PassengersToPickupInStopPointMessage,
                stop.orderData.id,
                passengerCount
            )
        }

        return StopPointUiData(address, type, passengerString, location)
    }

    private fun handleStopUpdate(update: RideStopsManager.TrackedStop) {
        if (update.stopStatus == Stop.StopStatus.ARRIVED && update.hasAddedTime) {
            return
        }

        repository.arriveAtStop()
        // Sends the connection state after arriving, so `noShowResultFlow` can decide on a
        // no-show.
        connectionSubject.onNext(connectionStateMonitor.isConnected())
        locationLiveData.value = update.stop.location.toLocation()
    }

    /**
     * The variants carry no state, so each emission is a new instance.
     */
    sealed class DialogState {
        class Idle : DialogState()

        class Failed : DialogState()

        class Arrival : DialogState()

        class Departure : DialogState()

        class CancelStop : DialogState()

        class ConfirmedState : DialogState()

        class OnGoingStopState : DialogState()

        class MarkPreviousStopsState : DialogState()

        class TrackedStopState : DialogState()
    }

    sealed class ResultState {
        class Canceled : ResultState()

        class OutOfRadius : ResultState()

        class NoPassengers : ResultState()

        class StopsChanged : ResultState()

        class StopsUpdated : ResultState()

        class Message(val message: String) : ResultState()

        class NoShowMarked : ResultState()
    }

    /** How the stops of the ride changed, as the view model's stop filters tell them apart. */
    sealed class StopsChange {
        class Modified : StopsChange()
    }

    /** What set off a stop check that the stop mappers pair with the next stop and the order. */
    sealed class StopEvent {
        class EmptyState : StopEvent()

        class StopOrderState : StopEvent()
    }

    /**
     * `title` holds the full address; `passengerToPickupString` and `location` may be null, as
     * decided in `mapStopToUi`.
     */
    data class StopPointUiData(
        val title: String,
        val type: String,
        val passengerToPickupString: String?,
        val location: TitledLocation?
    )
}

/*
 * Serves the driver app's future-order features: list, accept, cancel, detail and order-change
 * calls go to protocol, and their errors are turned into response objects that carry the
 * throwable, so the streams do not fail. startUrgentUpdates builds a polling chain that is driven
 * by rideStatusTracker statuses and featureHub timing. It fetches urgent orders, drops ids that
 * storage already records for the driver, and notifies about one order either through
 * backgroundManager or through the urgentNotifications subject. startUrgentUpdates does nothing
 * while a previous subscription is held, so stopUpdates must run before a restart.
 */
package unnamed

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import android.content.Context
import android.location.Location
import com.veldevia.dbx_lib.features.location.ILocationTracker
import com.veldevia.dbx_lib.features.notifications.NotificationsType
import com.veldevia.dbx_lib.model.DataManager
import com.veldevia.dbx_lib.model.Driver
import com.veldevia.dbx_lib.model.Driver.DriverStatus
import com.veldevia.dbx_lib.model.DriverFutureBookingPreferences
import com.veldevia.dbx_lib.model.Order
import com.veldevia.dbx_lib.transport.retrofit.ResponseException
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit

/**
 * Implementation of [FutureOrdersRepository] for future orders and urgent future order notifications.
 */
class FutureOrdersManager(
    private val context: Context,
    private val protocol: ApiProtocol,
    private val locationTracker: ILocationTracker,
    private val featureHubRepository: FeatureHubRepository,
    private val backgroundManager: DriverNotifier,
    private val storage: DriverFutureBookingRepository,
    private val jsonHelper: DriverPreferencesConverter,
    private val rideStatusTracker: RideStatusTracker,
    private val analyticsManager: AnalyticsTracker
) : FutureOrdersRepository {

    /**
     * Read from the DataManager singleton on every access, so the id and futureBooking used below
     * belong to whatever driver is current at call time.
     */
    private val driver: Driver
        get() = DataManager.getInstance().driver

    /**
     * Holds the urgent-polling subscription; non-null means a chain is running, which is what
     * stops startUrgentUpdates from building a second one; stopUpdates disposes and clears it.
     */
    private var disposable: Disposable? = null
    /**
     * Being a BehaviorSubject, it replays the last handled flag to each new subscriber of
     * observeBlockedState.
     */
    private val blockedSubject: BehaviorSubject<Boolean> = BehaviorSubject.create()
    /**
     * Holds either Data or IdleOrder; IdleOrder is pushed to clear, and because
     * observeNotifications filters it out, a subscriber arriving after a clear receives nothing.
     */
    private val urgentNotifications = BehaviorSubject.create<UrgentFutureOrderNotification>()

    override fun setHandled(isHandled: Boolean) {
        Logger.info("setFutureOrderHandled $isHandled")
        blockedSubject.onNext(isHandled)
    }

    override fun observeNotifications(): Observable<UrgentFutureOrderNotification.Data> {
        return urgentNotifications.filter { it is UrgentFutureOrderNotification.Data }.map { it as UrgentFutureOrderNotification.Data }
    }

    override fun clearNotifications() {
        urgentNotifications.onNext(UrgentFutureOrderNotification.IdleOrder)
    }

    override fun fetchOrders(driverPreferences: DriverFutureBookingPreferences): Observable<FutureOrdersResponse> {
        return protocol.getFutureBookingOrderListObservable(jsonHelper.serialize(driverPreferences))
            .onErrorReturn {
                Logger.error("Failed to load future orders: ${it.localizedMessage}")
                // A server error wrapped in ResponseException yields its own response as the
                // result; any other throwable becomes an empty FutureOrdersResponse with throwable
                // set, so callers test throwable rather than handle onError, as the urgent chain
                // does.
                if (it is ResponseException) it.response as FutureOrdersResponse
                else FutureOrdersResponse().apply { throwable = it }
            }
    }

    override fun observeBlockedState(): Observable<Unit> {
        // Only true values pass, so setHandled(false) emits nothing and each setHandled(true)
        // emits one Unit.
        return blockedSubject.filter { it }.mapToUnit()
    }

    override fun onOrderAccepted() {
        Logger.info("onFutureOrderAccepted")
        // Goes through the assignedOrders property, which writes straight to
        // driver.futureBooking.numberOfAssignedOrders and logs the new count.
        assignedOrders++
    }

    override fun onOrderCancelled() {
        Logger.info("onFutureOrderCancelled")
        assignedOrders--
    }

    // Polls urgent orders while the driver is not in an order and not blocked,
    // and notifies about the first order that was not shown yet.
    override fun startUrgentUpdates() {
        // Returns early when a chain is already subscribed or the urgent mode is zero or negative;
        // a positive mode other than 1 or 2 builds the chain, but both merge branches below then
        // drop every list.
        if (disposable != null || featureHubRepository.getUrgentOrdersMode() <= 0) return
        Logger.info("Starting urgent orders updates")
        rideStatusTracker.start()
        // The first stage arms when the driver becomes Free, or InOrder with a non-Pending order;
        // distinctUntilChanged plus the filter lets through only the first value and each
        // false-to-true change.
        rideStatusTracker.observeStatus()
            .map { (it.driverStatus == DriverStatus.InOrder && it.order?.status != Order.OrderStatus.Pending) || it.driverStatus == DriverStatus.Free }
            .distinctUntilChanged()
            .filter { it }
            .switchMap {
                // After each arming, this waits for the driver to leave InOrder, emitting on the
                // first non-InOrder status and again after every return to InOrder followed by
                // leaving it.
                rideStatusTracker.observeStatus()
                    .map { ride -> ride.driverStatus != DriverStatus.InOrder }
                    .distinctUntilChanged()
                    .filter { updateCondition -> updateCondition }
            }
            .switchMap {
                // The delays are read from featureHub each time the driver leaves an order, and
                // switchMap restarts the timer; with initial 5 and interval 10, fetches come 5,
                // 15, 25 minutes after that moment.
                val initialDelay = featureHubRepository.getInitialDelayMinutes()
                val interval = featureHubRepository.getUpdateIntervalMinutes()
                Logger.info("Starting updates with initial delay: $initialDelay and interval: $interval")
                Observable.interval(
                    initialDelay,
                    interval,
                    TimeUnit.MINUTES
                )
            }
            .filterWithSecond(rideStatusTracker.observeStatus()) { isEligibleForUrgent(it) }
            .mapToUnit()
            .doOnNext { Logger.info("Loading urgent future orders") }
            .switchMap { fetchDefaultOrders() }
            .filter { it.throwable == null && !it.orders.isNullOrEmpty() }
            .map { it.orders!!.toList() }
            .doOnNext { list ->
                Logger.info("Loaded urgent future orders: ${list.map { it.id }}")
            }
            .share()
            .map { list ->
                list.filter { order -> order.id !in getHandledOrderIds() }
            }
            .doOnNext { list ->
                Logger.info("Not shown urgent future orders: ${list.map { it.id }}")
            }
            .share()
            .apply {
                // Both branches subscribe to the same shared list stream, so the share calls keep
                // it to one fetch per tick; the mode is re-read for every list, so a featureHub
                // change takes effect without a restart, and only the first remaining order of a
                // poll is notified.
                Observable.merge(
                    // Mode 1 only notifies about orders with even ids
                    filter { featureHubRepository.getUrgentOrdersMode() == 1 }
                        .map { list -> list.filter { it.id % 2 == 0 } }
                        .filter { it.isNotEmpty() }
                        .map { it.first() },
                    filter { featureHubRepository.getUrgentOrdersMode() == 2 }
                        .filter { it.isNotEmpty() }
                        .map { it.first() },
                ).also { merge ->
                    disposable = StreamUtils.pair(merge, rideStatusTracker.observeStatus())
                        .subscribe { (order, status) ->
                            markOrderHandled(order.id)
                            // markOrderHandled has already stored the id, so this order is
                            // filtered out of later polls whichever branch runs; an active
                            // notifier gets a system notification, otherwise on-screen observers
                            // get Data.
                            if (backgroundManager.isActive()) {
                                Logger.info("Sending background notification for order: ${order.id}")
                                // The status paired with the order supplies the driver status
                                // text, and false is recorded for this background path.
                                analyticsManager.trackOrderStatusForeground(
                                    order.id,
                                    false,
                                    status.driverStatus.toString()
                                )
                                backgroundManager.showNotification(
                                    NotificationsType.NotificationsTypes.URGENT_FUTURE_ORDER,
                                    null
                                )
                            } else {
                                Logger.info("Sending foreground notification for order: ${order.id}")
                                // The BehaviorSubject keeps this Data until clearNotifications or
                                // stopUpdates pushes IdleOrder, so a screen that subscribes later
                                // still receives it.
                                urgentNotifications.onNext(
                                    UrgentFutureOrderNotification.Data(
                                        order.id,
                                        true,
                                        status.driverStatus.toString()
                                    )
                                )
                            }
                        }
                }
            }
    }

    private fun markOrderHandled(orderId: Int) {
        // Ids are keyed by driver id, so one driver's handled orders do not hide orders from
        // another driver.
        storage.addBookedOrder(driver.id, orderId)
    }

    private fun getHandledOrderIds(): Set<Int> {
        // Read from storage for every loaded list, so ids marked after one poll are excluded from
        // the next.
        return storage.getBookedOrderIds(driver.id)
    }

    private fun fetchDefaultOrders(): Observable<FutureOrdersResponse> {
        val location = getCurrentLocation()
        // Asks for urgent-only orders sorted newest-created first at the current location, so the
        // first unhandled order the chain picks is the newest one in the returned list.
        val preferences = DriverFutureBookingPreferences(
            DriverFutureBookingPreferences.SortPreferences(
                creation = DriverFutureBookingPreferences.SortingType.DESCENDING
            ),
            DriverFutureBookingPreferences.FilterPreferences(
                isUrgent = true
            ),
            location.latitude,
            location.longitude,
        )
        return fetchOrders(preferences)
    }

    private fun isEligibleForUrgent(status: RideStatus): Boolean {
        // Checked against the latest status on every timer tick, so ticks while the driver is
        // InOrder or blocked fetch nothing; a null futureBooking counts as not blocked.
        return status.driverStatus != DriverStatus.InOrder && !isFutureBookingBlocked
    }

    private val isFutureBookingBlocked: Boolean
        get() = driver.futureBooking?.isBlocked ?: false

    /**
     * Has no backing field: reads and writes go straight to the driver's futureBooking object.
     */
    private var assignedOrders: Int
        get() = driver.futureBooking.numberOfAssignedOrders
        set(assignedOrders) {
            Logger.info("setAssignedFutureOrders: $assignedOrders")
            driver.futureBooking.numberOfAssignedOrders = assignedOrders
        }

    override fun getCurrentLocation(): Location {
        // When no last location is known, the fallback has latitude and longitude 0.0, and
        // fetchDefaultOrders sends those as the coordinates.
        return locationTracker.lastLocation
            ?: Location("").apply {
                latitude = 0.0
                longitude = 0.0
            }
    }

    override fun acceptFutureOrder(orderId: Int): Observable<AcceptResponse> {
        return protocol.acceptFutureOrderObservable(orderId)
            // The answer comes on the network thread; the details screen sets its live data from it.
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorReturn {
                Logger.error("Failed to accept future order: ${it.localizedMessage}")
                AcceptResponse().apply {
                    // Only a ResponseException supplies a server error message; other failures
                    // leave errorMessage null but keep the throwable.
                    errorMessage = (it as? ResponseException)?.response?.errorMessage
                    throwable = it
                }
            }
    }

    override fun getRideStatus(): Int? = rideStatusTracker.getStatusCode()

    override fun getFutureBookingState(): FutureBookingState {
        val dataManager = DataManager.getInstance()
        val systemSettings = dataManager.systemSetting
        val futureBooking = systemSettings.futureBookingSettings
        val driverFutureBooking = dataManager.driver.futureBooking
        val assets = dataManager.assets.futureOrders
        // Builds a snapshot from system settings, the driver's futureBooking, assets and
        // featureHub at call time; isEnableLocation is always false here.
        return FutureBookingState(
            hideHouseNumberOnList = futureBooking.isHideHouseNumber,
            showDestinationOnList = futureBooking.isShowDestination,
            currencySymbol = systemSettings.currencySymbol,
            regionId = systemSettings.regionID,
            isEnableLocation = false,
            isShowFutureBookingEnabled = featureHubRepository.isShowFutureBookingEnabled(),
            isRideTypeShowFlag = systemSettings.isShowRideType,
            isZoneLimitEnabled = featureHubRepository.isZoneLimitEnabled(),
            isHelpCenterEnabled = systemSettings.isHelpCenterEnabled,
            areasFilter = futureBooking.areasFilter,
            maxHoursToShowOrder = futureBooking.maxHoursToShowOrder,
            rankingLimitViewType = driverFutureBooking.rankingLimitViewType,
            rankLimitExceedPopupText = assets.rankingLimitationPopupMessage,
            zoneLimitExceedPopupText = assets.zoneLimitationPopupMessage,
            isCbpEnabled = featureHubRepository.isCbpEnabled,
        )
    }

    override fun cancelFutureOrder(orderId: Int): Observable<AcceptResponse> {
        return protocol.cancelFutureOrderObservable(orderId)
            // The answer comes on the network thread; the details screen sets its live data from it.
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorReturn {
                Logger.error("Failed to cancel future order: ${it.localizedMessage}")
                AcceptResponse().apply {
                    // Uses the same error mapping and AcceptResponse type as acceptFutureOrder.
                    errorMessage = (it as? ResponseException)?.response?.errorMessage
                    throwable = it
                }
            }
    }

    override fun stopUpdates() {
        // IdleOrder is pushed first so a pending foreground notification is cleared; nulling
        // disposable afterwards lets startUrgentUpdates build a new chain.
        urgentNotifications.onNext(UrgentFutureOrderNotification.IdleOrder)
        rideStatusTracker.stop()
        disposable?.dispose()
        disposable = null
    }

    override fun getPreferences(): DriverFutureBookingPreferences {
        return storage.getPreferences()
    }

    override fun savePreferences(driverPreferences: DriverFutureBookingPreferences) {
        return storage.savePreferences(driverPreferences)
    }

    override fun acceptOrderChange(orderId: Int): Observable<ApiResponse> {
        // Unlike accept and cancel, there is no observeOn, and no error message is extracted;
        // failures carry only the throwable.
        return protocol.acceptFutureBookingOrderChangeObservable(orderId)
            .onErrorReturn {
                Logger.error("Failed to accept future order changes: ${it.message}")
                ApiResponse().apply {
                    throwable = it
                }
            }
    }

    override fun rejectOrderChange(orderId: Int): Observable<ApiResponse> {
        return protocol.rejectFutureBookingOrderChangeObservable(orderId)
            .onErrorReturn {
                Logger.error("Failed to reject future order changes: ${it.message}")
                ApiResponse().apply {
                    throwable = it
                }
            }
    }

    override fun getFutureOrderDetails(orderId: Int): Observable<FutureOrderDetails> {
        return protocol.getFutureBookingOrderDetailsObservable(orderId)
            // The answer comes on the network thread; the details screen sets its live data from it.
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorReturn {
                FutureOrderDetails().apply {
                    // errorMessage is assigned inside apply, so the log line reads the value just
                    // set, which is null for failures other than ResponseException.
                    errorMessage = if (it is ResponseException) it.response.errorMessage else null
                    Logger.error("Failed to load future details for order $orderId with error: $errorMessage")
                }
            }
    }

    companion object
}

package unnamed

import androidx.localbroadcastmanager.content.LocalBroadcastManager as BroadcastRegistry
import android.content.Context
import android.content.Intent
import com.veldevia.dbx_lib.features.directions.EstimatedTimeArrival
import com.veldevia.dbx_lib.features.login.StartupFlowManager
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.concurrent.TimeUnit

/**
 * RideStatusRepository manages the current and upcoming ride status and estimated time of arrival (ETA).
 * It provides methods to query, update, and persist ride status and ETA, and exposes reactive streams for updates.
 *
 * Main responsibilities:
 * - Store and retrieve ride status and ETA from shared preferences and memory.
 * - Expose reactive RxJava streams for ride status and ETA updates.
 * - Debounce and filter updates before they are persisted.
 */
internal class RideStatusRepository(
    private val context: Context,
    val sharedPrefs: RideStatusPreferences
) : RideDataStorageRepository {
    /**
     * Loaded lazily by rideStatus. stop() resets it to null, which forces a reload from
     * preferences.
     */
    private var cachedRideStatus: RideStatus? = null
    private var upcomingRideStatus: RideStatus? = null
    private var upcomingEta: EstimatedTimeArrival? = null
    /**
     * startDisposable persists the ride status and stopDisposable persists the ETA. Both are null
     * until start() runs and again after stop().
     */
    private var startDisposable: Disposable? = null
    private var stopDisposable: Disposable? = null
    private val rideStatusLock = Any()
    private val etaLock = Any()
    /**
     * Never reset, not even by stop(). After the first restore, only the in-memory ETA is
     * returned.
     */
    private var isRestoreRequestEtaExecuted = false

    // Reactive streams for ride status and ETA
    override val rideStatusSubject: PublishSubject<RideDataState> = PublishSubject.create()
    /**
     * PublishSubject keeps no last value, so subscribers see only states emitted after they
     * subscribe.
     */
    private val upcomingRideStatusSubject: PublishSubject<RideDataState> = PublishSubject.create()
    override val rideStatusUpdates: Observable<RideDataState>
        get() = upcomingRideStatusSubject
    private val etaSubject: PublishSubject<EstimatedTimeArrival> = PublishSubject.create()

    /**
     * Streams start at construction, so the very first updates are persisted.
     */
    init {
        start()
    }

    /**
     * Marks whether the ride status dialog has been shown to the user.
     */
    override fun setDialogShown(isDialogShown: Boolean) {
        sharedPrefs.setDialogShown(isDialogShown)
    }

    /**
     * The driver confirmed the cancellation dialog: the cancelled order is dropped and the
     * cancelled flag cleared, and the screens hear of the new status.
     */
    fun acknowledgeCancellation() {
        val status = rideStatus
        if (status.rideCancelled) {
            status.rideCancelled = false
            status.order = null
            clearOrder()
            setRideStatus(status, true)
        }
    }

    /** The driver completed the current order (the ride ended from the driver's side). */
    fun isRideCompletedByDriver(): Boolean = rideStatus.orderCompleted

    /**
     * Gets the last order ID from shared preferences.
     */
    override fun getLastOrderId(): Int {
        return sharedPrefs.getLastOrderId()
    }

    /**
     * Gets the currently active ride status. Loads from shared preferences if not cached.
     */
    override val rideStatus: RideStatus
        get() = synchronized(rideStatusLock) {
            // Null only before the first load or after stop(). clearRideStatus stores an empty
            // status instead of null.
            if (cachedRideStatus == null) {
                cachedRideStatus = sharedPrefs.loadRideStatus()
            }
            // Relies on loadRideStatus returning non-null. A null result throws here.
            cachedRideStatus!!
        }

    /**
     * Checks if a ride status is saved in shared preferences.
     */
    override fun hasSavedRideStatus(): Boolean {
        return sharedPrefs.hasSavedRideStatus()
    }

    /**
     * Saves the upcoming ETA and notifies subscribers.
     */
    override fun saveUpcomingEta(estimatedTimeArrival: EstimatedTimeArrival?) {
        // Logs the hash rather than the ETA itself.
        AppLogger.debug("saveUpcomingEta called with {}", estimatedTimeArrival?.hashCode() ?: "null")
        // Restarts the persisting streams in case stop() disposed them.
        start()
        synchronized(etaLock) {
            upcomingEta = estimatedTimeArrival
        }
        // A non-null ETA reaches preferences through the debounced stream about 3 s later. A null
        // ETA clears preferences at once.
        if (estimatedTimeArrival != null) {
            etaSubject.onNext(estimatedTimeArrival)
        } else {
            cancelPendingEtaSave()
            sharedPrefs.clearUpcomingEta()
        }
    }

    /**
     * Clears the upcoming ride status.
     */
    @Synchronized
    override fun clearUpcomingRideStatus() {
        AppLogger.debug("clear upcoming ride status called")
        // Emits nothing to rideStatusUpdates and sends no broadcast.
        upcomingRideStatus = null
        sharedPrefs.clearUpcomingRideStatus()
        clearUpcomingEta()
    }

    /**
     * Restores the upcoming ETA from shared preferences if not already loaded.
     */
    override fun restoreUpcomingEta(): EstimatedTimeArrival? {
        AppLogger.debug("restoreUpcomingEta called")
        return synchronized(etaLock) {
            // Preferences are read at most once, and only while no ETA is held in memory.
            if (!isRestoreRequestEtaExecuted && upcomingEta == null) {
                upcomingEta = sharedPrefs.restoreUpcomingEta()
                isRestoreRequestEtaExecuted = true
            } else {
                AppLogger.debug("current upcoming eta: {}", upcomingEta?.hashCode() ?: "null")
            }
            upcomingEta
        }
    }

    /**
     * Gets the current offer ID.
     */
    override fun getOfferId(): Long {
        return sharedPrefs.getOfferId()
    }

    /**
     * Clears the ride status and sends a broadcast update.
     */
    override fun clearRideStatus() {
        AppLogger.debug("clear ride status called")
        synchronized(rideStatusLock) {
            // An empty status rather than null, so rideStatus does not reload from the preferences
            // being cleared.
            cachedRideStatus = RideStatus()
        }
        cancelPendingRideStatusSave()
        sharedPrefs.clearRideStatus()
        // Any pending debounced save is dropped above, so the cleared status is not overwritten.
        sendRideStatusBroadcast()
    }

    /**
     * Clears the current order from shared preferences.
     */
    override fun clearOrder() {
        sharedPrefs.clearOrder()
    }

    /**
     * Sets the current offer ID.
     */
    override fun setOfferId(offerId: Long) {
        sharedPrefs.setOfferId(offerId)
    }

    /**
     * Sets the last order ID. Resets ride status if the order ID changes.
     */
    override fun setLastOrderId(orderId: Int) {
        val prevOrderId = getLastOrderId()
        // A new order resets the ended flag on the cached instance only. Preferences keep the old
        // value until the next save.
        if (orderId != prevOrderId) {
            AppLogger.debug("LastOrderId is different from prev one. Prev one is $prevOrderId")
            rideStatus.setRideEnded(false)
        }
        sharedPrefs.setLastOrderId(orderId)
    }

    /**
     * Updates the upcoming ride status and notifies subscribers and broadcasts.
     */
    @Synchronized
    override fun setUpcomingRideStatus(newRideStatus: RideStatus, isNotify: Boolean) {
        AppLogger.debug("update upcoming ride status to {}", newRideStatus)
        upcomingRideStatus = newRideStatus
        // Only a status that carries an order completes the GetUpcomingOrder step.
        if (newRideStatus.order != null) {
            StartupFlowManager.onStepCompleted(StartupFlowManager.StartupStepName.GetUpcomingOrder)
        }
        // Delivered synchronously while the instance monitor is held.
        upcomingRideStatusSubject.onNext(RideDataState(upcomingRideStatus))
        if (isNotify) {
            sendUpcomingRideStatusBroadcast()
        }
    }

    /**
     * Gets the upcoming ride status.
     */
    @Synchronized
    override fun getUpcomingRideStatus(): RideStatus? {
        return upcomingRideStatus
    }

    /**
     * Updates the current ride status and notifies subscribers and broadcasts.
     */
    override fun setRideStatus(newRideStatus: RideStatus, isNotify: Boolean) {
        start()
        synchronized(rideStatusLock) {
            cachedRideStatus = newRideStatus
        }
        // Feeds the debounced save. For example, statuses at 0 s, 1 s and 2 s produce one save at
        // about 5 s, holding the 2 s status.
        rideStatusSubject.onNext(RideDataState(newRideStatus))
        if (isNotify) {
            sendRideStatusBroadcast()
        }
    }

    /**
     * Checks if the ride is active for a given order ID.
     */
    override fun isActiveForOrder(orderId: Int): Boolean {
        // True only when the stored last order id equals orderId and isCurrentRideActive holds.
        return getLastOrderId() == orderId && isCurrentRideActive
    }

    /**
     * Checks if the current ride is active.
     */
    override val isCurrentRideActive: Boolean
        get() = rideStatus.isRideEnded

    /**
     * Activates the ride status without notifying subscribers.
     */
    override fun activateRideStatus() {
        // Mutates the cached instance, then re-emits it so it gets persisted. No broadcast is
        // sent.
        val status = rideStatus
        status.setRideEnded(true)
        setRideStatus(status, false)
    }

    /**
     * Starts the reactive stream processing for ride status and ETA.
     * - Debounces updates and stores them in shared preferences.
     * - Handles filtering and mapping of ride status objects.
     */
    override fun start() {
        // The null checks let start() be called repeatedly without adding duplicate subscriptions.
        if (startDisposable == null) {
            startDisposable = rideStatusSubject
                .debounce(3, TimeUnit.SECONDS, SchedulerProvider.background())
                .filter { rideDataState: RideDataState -> rideDataState.rideStatus != null }
                .map { rideDataState: RideDataState -> rideDataState.rideStatus!! }
                .doOnNext { status: RideStatus ->
                    sharedPrefs.saveRideStatus(status)
                    // Only a persisted status that carries an order completes the GetCurrentOrder
                    // step.
                    if (status.order != null) {
                        StartupFlowManager.onStepCompleted(StartupFlowManager.StartupStepName.GetCurrentOrder)
                    }
                }
                .subscribe()
        }
        if (stopDisposable == null) {
            stopDisposable = etaSubject
                .debounce(3, TimeUnit.SECONDS, SchedulerProvider.background())
                .doOnNext { eta: EstimatedTimeArrival ->
                    sharedPrefs.saveUpcomingEta(eta)
                }
                .subscribe()
        }
    }

    /**
     * Stops the reactive stream processing and clears in-memory data.
     */
    override fun stop() {
        // Disposing drops any value still waiting in a debounce, so that value is never saved.
        startDisposable?.dispose()
        stopDisposable?.dispose()
        startDisposable = null
        stopDisposable = null
        // The next rideStatus access reloads from preferences.
        cachedRideStatus = null
        upcomingRideStatus = null
        upcomingEta = null
    }

    /**
     * Helper to clear the upcoming ETA from memory and shared preferences.
     */
    fun clearUpcomingEta() {
        AppLogger.debug("clearUpcomingEta called")
        synchronized(etaLock) {
            upcomingEta = null
        }
        cancelPendingEtaSave()
        sharedPrefs.clearUpcomingEta()
    }

    private fun cancelPendingEtaSave() {
        val disposable = stopDisposable ?: return
        disposable.dispose()
        stopDisposable = null
        start()
    }

    private fun cancelPendingRideStatusSave() {
        val disposable = startDisposable ?: return
        disposable.dispose()
        startDisposable = null
        start()
    }

    /**
     * Sends a broadcast to update the ride status.
     */
    fun sendRideStatusBroadcast() {
        // Receivers get only the action. No status is attached to the intent.
        val intent = Intent(RIDE_STATUS_UPDATE_ACTION)
        BroadcastRegistry.getInstance(context)
            .sendBroadcast(intent)
    }

    /**
     * Sends a broadcast to update the upcoming ride status.
     */
    fun sendUpcomingRideStatusBroadcast() {
        val intent = Intent(UPCOMING_RIDE_STATUS_UPDATE_ACTION)
        BroadcastRegistry.getInstance(context)
            .sendBroadcast(intent)
    }

    /**
     * Receivers must register for these exact action strings.
     */
    companion object {
        // Broadcast action for ride status updates
        const val RIDE_STATUS_UPDATE_ACTION: String =
            "com.veldevia.dbx.android.ride_status_update.action"

        // Broadcast action for upcoming ride status updates
        const val UPCOMING_RIDE_STATUS_UPDATE_ACTION: String =
            "com.veldevia.dbx.android.upcoming_ride_status_update.action"
    }
}

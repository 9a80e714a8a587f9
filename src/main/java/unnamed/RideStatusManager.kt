/*
 * Turns the repository's ride-status feed into OrderEvent values for an offer screen.
 * createRideStream merges a snapshot of the current status with throttled live updates, then
 * splits them into branches that each emit one event kind, so one payload can yield several
 * events. statusSubject keeps the last order status recorded by the update branch; isOrderActive
 * and other branches read it. isAdr picks which repository source feeds both the snapshot and the
 * live updates.
 */
package unnamed

import com.veldevia.dbx_lib.model.DataManager
import com.veldevia.dbx_lib.model.Order
import unnamed.OrderEvent.EmptyOrder
import unnamed.OrderEvent.LastOrder
import unnamed.OrderEvent.OrderLocalTimeOut
import unnamed.OrderEvent.OrderRejectedBySystem
import unnamed.OrderEvent.OrderStatusUpdated
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit

class RideStatusManager(private val rideDataStorageRepository: RideDataStorageRepository) {

    /**
     * Starts empty, so its value is null and the first order that passes the update filters always
     * counts as changed.
     */
    private val statusSubject = BehaviorSubject.create<Order.OrderStatus>()

    fun isOrderActive(): Boolean {
        val orderStatus = statusSubject.value
        return !Order.OrderStatus.isOrderDiscarded(orderStatus)
    }

    /**
     * Creates ride stream:
     * - emits the current status while the ride data has no order
     * - emits the last order with its ETA
     * - emits a local timeout for pending orders
     * - emits a system rejection for cancelled rides
     * - emits status updates when the order status changes
     */
    fun createRideStream(isAdr: Boolean): Observable<OrderEvent> {
        // Observable.just builds the snapshot when createRideStream runs, not when the stream is
        // subscribed.
        val justState = Observable
            .just(RideDataState(selectSource(isAdr)))
            // Delivered on the main thread's next turn, once every branch below has subscribed.
            .observeOn(AndroidSchedulers.mainThread())
            .share()
        // throttleLatest passes the first update at once, then at most the latest one per 1000 ms
        // window.
        val streamData = (if (isAdr) rideDataStorageRepository.rideStatusUpdates else rideDataStorageRepository.rideStatusSubject)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .throttleLatest(RIDE_STREAM_THROTTLE, TimeUnit.MILLISECONDS)
            .doOnNext { AppLogger.d("OFFER_LOG_TAG", "on new ride status: $it") }
            .doOnDispose { logDisposed() }
            .doOnError { AppLogger.d("OFFER_LOG_TAG", "on new ride status error: $it") }
            .doOnComplete { logCompleted() }
            .share()
        // share() gives every branch below one upstream subscription instead of one per branch.
        val statesPair = Observable.merge(
            justState,
            streamData
        ).share()

        // Payloads whose rideStatus or order is null, including a null snapshot, become
        // EmptyOrder.
        val streamNoOrder = statesPair
            .filter { it.rideStatus?.order == null }
            .map { EmptyOrder(statusSubject.value) }
            .share()

        val streamWithPayload = statesPair
            .filter { it.rideStatus?.order != null }
            .map { it.rideStatus!! }
            .share()
        val streamWithOrder = streamWithPayload
            .map { LastOrder(it.order, (it.eta ?: it.order.etaToPickup)!!) }
            .share()
        val allowTimeout = streamWithPayload
            .filter { it.isAcceptOrderTimedOut || it.isPendingOrderTimedOut }
            .map { OrderLocalTimeOut(it.isPendingOrderTimedOut) }
            .share()
        val timeOutReached = streamWithPayload
            .filter(RideStatus::isPendingOrderRejectedBySystem)
            .map { OrderRejectedBySystem(statusSubject.value) }
            .share()
        // A payload reaches this branch only if it has no timeout and no system rejection. When
        // offers are accepted by default, accepted orders are also dropped. Its status name must
        // also differ from the recorded one. For example, with two payloads that both have status
        // X, the first is recorded and emitted and the second is dropped. Only this branch writes
        // statusSubject.
        val hideTimeoutForAcceptedOrDaemon = streamWithPayload
            .filter { !it.isAcceptOrderTimedOut && !it.isPendingOrderTimedOut }
            .filter { !DataManager.getInstance().systemSetting.enableOfferAcceptByDefault || !it.isAcceptOrder }
            .filter { !it.isPendingOrderRejectedBySystem }
            .filter { it.order.status.name != statusSubject.value?.name }
            .doOnNext { statusSubject.onNext(it.order.status) }
            .map { OrderStatusUpdated(it.order, it.order.status) }
            .share()

        // Each payload reaches the branches in the order they were subscribed here, so LastOrder
        // comes before its OrderStatusUpdated.
        return Observable.mergeArray(
            streamNoOrder,
            streamWithOrder,
            allowTimeout,
            timeOutReached,
            hideTimeoutForAcceptedOrDaemon
        )
    }

    /** The offer screen's stream of its offer's events (createRideStream). */
    fun observeOfferStatus(isAdr: Boolean): Observable<OrderEvent> = createRideStream(isAdr)

    /** The ride status the offer screen reads its start time from (selectSource). */
    fun getRideStatus(isAdr: Boolean): RideStatus? = selectSource(isAdr)

    /**
     * getRideStatus and the stream's snapshot both read through here, so they agree for a given
     * isAdr.
     */
    fun selectSource(isAdr: Boolean): RideStatus? {
        return if (isAdr) rideDataStorageRepository.getUpcomingRideStatus() else rideDataStorageRepository.rideStatus
    }

    companion object {
        private const val RIDE_STREAM_THROTTLE = 1000L  //ms
        private fun logDisposed() {
            AppLogger.d("OFFER_LOG_TAG", "on new ride status disposed")
        }
        private fun logCompleted() {
            AppLogger.d("OFFER_LOG_TAG", "on new ride status complete")
        }
    }
}

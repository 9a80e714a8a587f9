package unnamed

import com.veldevia.dbx_lib.model.DataManager
import com.veldevia.dbx_lib.model.Order
import unnamed.OrderEvent.EmptyOrder
import unnamed.OrderEvent.LastOrder
import unnamed.OrderEvent.OrderLocalTimeOut
import unnamed.OrderEvent.OrderRejectedBySystem
import unnamed.OrderEvent.OrderStatusUpdated
import java.util.concurrent.TimeUnit

internal class RideStatusManager(private val rideDataStorageRepository: RideDataStorageRepository) {

    /**
     * isOrderActive and the EmptyOrder and OrderRejectedBySystem events read this status; the
     * status-update branch below passes each new status to it.
     */
    private val statusSubject = Ur.W0<Order.OrderStatus?>()

    /**
     * A null status, before any update, is handed to isOrderDiscarded as is.
     */
    fun isOrderActive(): Boolean {
        val orderStatus = statusSubject.Y0()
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
    fun createRideStream(isAdr: Boolean): QN1<OrderEvent> {
        val justState = QN1
            .S(RideData(selectSource(isAdr)))
            .share()
        // isAdr picks the observed stream here and the seed status above, so both halves describe
        // the same ride source.
        val streamData = (if (isAdr) rideDataStorageRepository.observeAdrRideData() else rideDataStorageRepository.observeRideData())
            .x0(SchedulerProvider.io())
            .Z(c9.e())
            .E0(RIDE_STREAM_THROTTLE, TimeUnit.MILLISECONDS)
            .C { Logger3.d("OFFER_LOG_TAG", "on new ride status: $it") }
            .x { logDisposed() }
            .A { Logger3.d("OFFER_LOG_TAG", "on new ride status error: $it") }
            .w { logCompleted() }
            .share()
        val statesPair = QN1.U(
            justState,
            streamData
        ).share()

        // A payload without an order carries the last recorded status, not any status taken from
        // the incoming data.
        val streamNoOrder = statesPair
            .G { it.rideStatus?.order == null }
            .T { EmptyOrder(statusSubject.Y0()) }
            .share()

        val streamWithPayload = statesPair
            .G { it.rideStatus?.order != null }
            .T { it.rideStatus!! }
            .share()
        val streamWithOrder = streamWithPayload
            .T { LastOrder(it.order, (it.eta ?: it.order.etaToPickup)!!) }
            .share()
        // The conditions on these branches can overlap, so one payload may emit several events.
        val allowTimeout = streamWithPayload
            .G { it.driverSpeed || it.isPendingOrderTimedOut }
            .T { OrderLocalTimeOut(it.isPendingOrderTimedOut) }
            .share()
        val timeOutReached = streamWithPayload
            .G(RideStatus::isRideCancelled)
            .T { OrderRejectedBySystem(statusSubject.Y0()) }
            .share()
        // A status update is emitted only when the status name differs from the recorded one, so
        // repeats produce nothing; the new status is recorded before the event is built.
        val hideTimeoutForAcceptedOrDaemon = streamWithPayload
            .G { !it.driverSpeed && !it.isPendingOrderTimedOut }
            .G { !DataManager.getInstance().systemSetting.enableOfferAcceptByDefault || !it.isAcceptOrder }
            .G { !it.isRideCancelled }
            .G { it.order.status.name != statusSubject.Y0()?.name }
            .C { statusSubject.b(it.order.status) }
            .T { OrderStatusUpdated(it.order, it.order.status) }
            .share()

        return QN1.Y(
            streamNoOrder,
            streamWithOrder,
            allowTimeout,
            timeOutReached,
            hideTimeoutForAcceptedOrDaemon
        )
    }

    fun selectSource(isAdr: Boolean): RideStatus? {
        return if (isAdr) rideDataStorageRepository.adrRideStatus() else rideDataStorageRepository.currentRideStatus()
    }

    companion object {
        private const val RIDE_STREAM_THROTTLE = 1000L  //ms
        private fun logDisposed() {
            Logger3.d("OFFER_LOG_TAG", "on new ride status disposed")
        }
        private fun logCompleted() {
            Logger3.d("OFFER_LOG_TAG", "on new ride status complete")
        }
    }
}

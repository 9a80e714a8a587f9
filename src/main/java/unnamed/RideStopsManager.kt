package unnamed

import com.veldevia.dbx_lib.model.Stop

/**
 * The stop types the multi-stop ride flow passes around: a stop as the driver tracks it, the next
 * stop with its order, the order data a stop needs, and the dialog left pending for the stops.
 */
class RideStopsManager {

    /** A stop of the order with the status the driver has reached at it. */
    data class TrackedStop(
        val stop: Stop,
        var stopStatus: Stop.StopStatus = stop.status,
        val hasAddedTime: Boolean = false,
        var isPickupConfirmed: Boolean = false,
        val message: String? = null
    ) {
        val type: Stop.StopType
            get() = stop.type
    }

    /** The next stop, whether the driver is inside its radius, and its order. */
    data class NextStopInfo(
        val stop: TrackedStop,
        val isInStopRadius: Boolean,
        val orderData: StopOrderData,
        val stopIndex: Int
    )

    /** What a stop needs to know of its order (Order.toStopOrderData). */
    data class StopOrderData(
        val id: Int,
        val globalOrderId: String?,
        val category: String?,
        val isDelivery: Boolean,
        val isBusiness: Boolean,
        val isMultipleRides: Boolean,
        val stopCount: Int
    )

    /** A dialog about the stops to show once the screen is back; stored by its id. */
    sealed class PendingDialog(val id: Int) {
        class StopsChanged : PendingDialog(1)

        class StopsUpdated : PendingDialog(2)
    }
}

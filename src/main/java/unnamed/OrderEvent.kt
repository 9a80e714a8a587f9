/*
 * Models order updates as a sealed hierarchy, so a when over OrderEvent can cover every case
 * without else; EmptyOrder and OrderRejectedBySystem may carry a previous order status, defaulting
 * to null.
 */
package unnamed

import com.veldevia.dbx_lib.features.directions.EstimatedTimeArrival
import com.veldevia.dbx_lib.model.Order

sealed class OrderEvent {
    data class LastOrder(val order: Order, val eta: EstimatedTimeArrival) : OrderEvent()
    data class EmptyOrder(val lastStatus: Order.OrderStatus? = null) : OrderEvent()
    data class OrderStatusUpdated(val order: Order, val newOrderStatus: Order.OrderStatus) : OrderEvent()
    data class OrderRejectedBySystem(val lastStatus: Order.OrderStatus? = null) : OrderEvent()
    data class OrderLocalTimeOut(val isLocalTimeOut: Boolean) : OrderEvent()
}

/*
 * Maps an order to its delivery-order flag, so a stream emits true or false instead of the order.
 */
package unnamed

import io.reactivex.rxjava3.functions.Function
import com.veldevia.dbx_lib.model.Order

internal object DeliveryOrderMapper : Function<Order, Boolean> {
    override fun apply(t: Order) = isDeliveryOrder(t)

    private fun isDeliveryOrder(order: Order) = order.isDeliveryOrder
}

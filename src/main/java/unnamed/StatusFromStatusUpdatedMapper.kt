/*
 * Casts an OrderEvent to OrderStatusUpdated and returns its newOrderStatus; other subtypes throw
 * ClassCastException, so StatusUpdatedPredicate should run first.
 */
package unnamed

import io.reactivex.rxjava3.functions.Function
import com.veldevia.dbx_lib.model.Order

object StatusFromStatusUpdatedMapper : Function<OrderEvent, Order.OrderStatus> {

    override fun apply(it: OrderEvent): Order.OrderStatus =
        (it as OrderEvent.OrderStatusUpdated).newOrderStatus
}

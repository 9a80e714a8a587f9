/*
 * Casts each OrderEvent to LastOrder; any other subtype throws a ClassCastException.
 */
package unnamed

import io.reactivex.rxjava3.functions.Function

object ActionCastMapper : Function<OrderEvent, OrderEvent.LastOrder> {
    override fun apply(it: OrderEvent): OrderEvent.LastOrder = it as OrderEvent.LastOrder
}

/*
 * Casts an OrderEvent to EmptyOrder; any other subtype throws ClassCastException, so the stream
 * should first pass EmptyOrderPredicate.
 */
package unnamed

import io.reactivex.rxjava3.functions.Function

object CastToEmptyOrderMapper : Function<OrderEvent, OrderEvent.EmptyOrder> {

    override fun apply(it: OrderEvent): OrderEvent.EmptyOrder = it as OrderEvent.EmptyOrder
}

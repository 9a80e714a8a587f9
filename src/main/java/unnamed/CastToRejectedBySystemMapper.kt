/*
 * Casts an OrderEvent to OrderRejectedBySystem; any other subtype throws ClassCastException, so
 * the stream should first pass RejectedBySystemPredicate.
 */
package unnamed

import io.reactivex.rxjava3.functions.Function

object CastToRejectedBySystemMapper : Function<OrderEvent, OrderEvent.OrderRejectedBySystem> {

    override fun apply(it: OrderEvent): OrderEvent.OrderRejectedBySystem =
        it as OrderEvent.OrderRejectedBySystem
}

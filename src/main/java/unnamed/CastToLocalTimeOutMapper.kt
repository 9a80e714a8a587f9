/*
 * Casts an OrderEvent to OrderLocalTimeOut; any other subtype throws ClassCastException, so the
 * stream should first pass LocalTimeOutPredicate.
 */
package unnamed

import io.reactivex.rxjava3.functions.Function

object CastToLocalTimeOutMapper : Function<OrderEvent, OrderEvent.OrderLocalTimeOut> {

    override fun apply(it: OrderEvent): OrderEvent.OrderLocalTimeOut = it as OrderEvent.OrderLocalTimeOut
}

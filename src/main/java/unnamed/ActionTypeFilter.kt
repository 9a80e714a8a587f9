/*
 * Lets an OrderEvent through only when it is a LastOrder instance.
 */
package unnamed

import io.reactivex.rxjava3.functions.Predicate

object ActionTypeFilter : Predicate<OrderEvent> {
    override fun test(it: OrderEvent): Boolean = it is OrderEvent.LastOrder
}

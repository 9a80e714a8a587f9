/*
 * Passes only OrderEvent values of the OrderStatusUpdated subtype and drops every other event.
 */
package unnamed

import io.reactivex.rxjava3.functions.Predicate
object StatusUpdatedPredicate : Predicate<OrderEvent> {

    override fun test(it: OrderEvent): Boolean = it is OrderEvent.OrderStatusUpdated
}

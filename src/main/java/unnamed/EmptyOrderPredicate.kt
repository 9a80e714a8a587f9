/*
 * Passes only OrderEvent values of the EmptyOrder subtype and drops every other event.
 */
package unnamed

import io.reactivex.rxjava3.functions.Predicate
object EmptyOrderPredicate : Predicate<OrderEvent> {

    override fun test(it: OrderEvent): Boolean = it is OrderEvent.EmptyOrder
}

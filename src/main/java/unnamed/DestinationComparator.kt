/*
 * Treats two orders as equal when their destination locations print the same string; two missing
 * destinations both print "null" and so count as equal.
 */
package unnamed

import io.reactivex.rxjava3.functions.BiPredicate as OrderComparator
import com.veldevia.dbx_lib.model.Order

object DestinationComparator : OrderComparator<Order, Order> {

    override fun test(old: Order, order: Order): Boolean =
        old.destinationLocation?.toLocation().toString() == order.destinationLocation?.toLocation()
            .toString()
}

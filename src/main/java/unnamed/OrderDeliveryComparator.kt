/*
 * Treats two orders as equal when their isDelivery values match, regardless of any other field.
 */
package unnamed

import io.reactivex.rxjava3.functions.BiPredicate as OrderComparator
import com.veldevia.dbx_lib.model.Order

object OrderDeliveryComparator : OrderComparator<Order, Order> {

    override fun test(old: Order, order: Order): Boolean = old.isDelivery == order.isDelivery
}

/*
 * Lets an order through only when its new-order-structure flag is true; every other order is
 * dropped.
 */
package unnamed

import io.reactivex.rxjava3.functions.Predicate
import com.veldevia.dbx_lib.model.Order

internal object NewOrderStructureFilter : Predicate<Order> {
    override fun test(t: Order) = isNewOrderStructure(t)

    private fun isNewOrderStructure(order: Order) = order.isNewOrderStructure
}

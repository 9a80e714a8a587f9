/*
 * Lets an order through only when its structure-changed flag is true, dropping orders whose
 * structure is unchanged.
 */
package unnamed

import io.reactivex.rxjava3.functions.Predicate
import com.veldevia.dbx_lib.model.Order

internal object OrderStructureChangedFilter : Predicate<Order> {
    override fun test(t: Order) = isOrderStructureChanged(t)

    private fun isOrderStructureChanged(order: Order) = order.isOrderStructureChanged
}

/*
 * Maps an Order to its isMultiStop flag and nothing more.
 */
package unnamed

import com.veldevia.dbx_lib.model.Order
import io.reactivex.rxjava3.functions.Function

object OrderValidityMapper : Function<Order, Boolean> {
    override fun apply(order: Order): Boolean {
        return order.isMultiStop
    }
}

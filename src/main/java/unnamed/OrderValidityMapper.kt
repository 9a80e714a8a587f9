package unnamed

import com.veldevia.dbx_lib.model.Order
import io.reactivex.rxjava3.functions.Function as FH0

/**
 * Only multi-stop orders map to true; all others give false.
 */
object OrderValidityMapper : FH0<Order, Boolean> {
    override fun apply(order: Order): Boolean {
        return order.isMultiStop
    }
}

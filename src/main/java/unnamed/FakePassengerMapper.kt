/*
 * Maps an order to its fake-passenger flag, emitting true or false rather than filtering orders
 * out.
 */
package unnamed

import io.reactivex.rxjava3.functions.Function
import com.veldevia.dbx_lib.model.Order

internal object FakePassengerMapper : Function<Order, Boolean> {
    override fun apply(t: Order) = hasFakePassenger(t)

    private fun hasFakePassenger(order: Order) = order.isHasFakePassenger
}

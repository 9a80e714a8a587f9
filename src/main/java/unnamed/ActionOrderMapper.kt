/*
 * Takes the Order carried by a LastOrder event and returns it unchanged.
 */
package unnamed

import io.reactivex.rxjava3.functions.Function
import com.veldevia.dbx_lib.model.Order

object ActionOrderMapper : Function<OrderEvent.LastOrder, Order> {
    override fun apply(it: OrderEvent.LastOrder): Order = it.order
}

package unnamed

import com.veldevia.dbx_lib.model.Order

object ActionOrderMapper : FH0<OrderEvent.LastOrder, Order> {
    /**
     * Unwraps the order; the event itself is not kept downstream.
     */
    override fun apply(it: OrderEvent.LastOrder): Order = it.order
}

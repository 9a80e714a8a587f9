package unnamed

import io.reactivex.rxjava3.functions.Function
import com.veldevia.dbx_lib.model.Order
import com.veldevia.dbx_lib.model.Stop

/**
 * Maps an order to its multi-rider stops
 */
internal object OrderStopsMapper : Function<Order, List<Stop>> {
    override fun apply(t: Order) = getOrderStops(t)
    /**
     * Returns the stops list of multiRiderStops as given, with no filtering.
     */
    private fun getOrderStops(order: Order) = order.multiRiderStops.stops
}

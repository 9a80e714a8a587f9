/*
 * Builds a StopChangeResult from the order's stopChangesType through LastStopChanged.fromType; the
 * rest of the Order is unused.
 */
package unnamed

import io.reactivex.rxjava3.functions.Function
import com.veldevia.dbx_lib.model.Order
import unnamed.RideStopsManager.StopChangeResult

object StopChangeTypeMapper : Function<Order, StopChangeResult> {
    override fun apply(order: Order): StopChangeResult =
        StopChangeResult.LastStopChanged.fromType(order.stopChangesType)
}

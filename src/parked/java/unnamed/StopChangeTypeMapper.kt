package unnamed

import com.veldevia.dbx_lib.model.Order
import unnamed.StopPointManager.StopChangeResult

/**
 * The result type depends only on the order's stop-changes type.
 */
object StopChangeTypeMapper : FH0<Order, StopChangeResult> {
    override fun apply(order: Order): StopChangeResult =
        StopChangeResult.LastStopChanged.fromType(order.stopChangesType)
}

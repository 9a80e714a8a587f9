package unnamed

import com.veldevia.dbx_lib.model.Order
import unnamed.StopPointManager.TrackedStop

/**
 * Only Waiting and Driving orders pass; any other status is dropped.
 */
object ActiveOrderFilter : a42<Pair<List<TrackedStop>, Order>> {
    override fun d(it: Pair<List<TrackedStop>, Order>): Boolean =
        it.second.status == Order.OrderStatus.Waiting ||
                it.second.status == Order.OrderStatus.Driving
}

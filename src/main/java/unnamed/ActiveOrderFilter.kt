/*
 * Passes a stops-and-order pair only while the order's status is Waiting or Driving; the stop list
 * is never inspected.
 */
package unnamed

import io.reactivex.rxjava3.functions.Predicate
import com.veldevia.dbx_lib.model.Order
import unnamed.RideStopsManager.TrackedStop

object ActiveOrderFilter : Predicate<Pair<List<TrackedStop>, Order>> {
    override fun test(it: Pair<List<TrackedStop>, Order>): Boolean =
        it.second.status == Order.OrderStatus.Waiting ||
                it.second.status == Order.OrderStatus.Driving
}

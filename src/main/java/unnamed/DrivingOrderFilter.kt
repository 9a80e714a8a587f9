/*
 * Passes a remaining-stops and order pair only when the order's status is Driving; the stop list
 * plays no part in the test.
 */
package unnamed

import io.reactivex.rxjava3.functions.Predicate
import com.veldevia.dbx_lib.model.Order

internal object DrivingOrderFilter : Predicate<Pair<List<RideStopsManager.TrackedStop>, Order>> {
    override fun test(t: Pair<List<RideStopsManager.TrackedStop>, Order>) = isOrderDriving(t)

    private fun isOrderDriving(t: Pair<List<RideStopsManager.TrackedStop>, Order>) = t.second.status == Order.OrderStatus.Driving
}

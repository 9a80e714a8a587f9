/*
 * Returns a new list of just the ON_GOING tracked stops, keeping their order; the Order is
 * ignored, and an empty input gives an empty list.
 */
package unnamed

import io.reactivex.rxjava3.functions.Function
import com.veldevia.dbx_lib.model.Order
import com.veldevia.dbx_lib.model.Stop
import unnamed.RideStopsManager.TrackedStop

object OngoingStopsMapper : Function<Pair<List<TrackedStop>, Order>, List<TrackedStop>> {
    override fun apply(it: Pair<List<TrackedStop>, Order>): List<TrackedStop> =
        it.first.filter { stop -> stop.stopType == Stop.StopType.ON_GOING }
}

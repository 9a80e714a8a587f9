package unnamed

import com.veldevia.dbx_lib.model.Order
import com.veldevia.dbx_lib.model.Stop
import unnamed.StopPointManager.TrackedStop

/**
 * Keeps list order and may return an empty list.
 */
object OngoingStopsMapper : FH0<Pair<List<TrackedStop>, Order>, List<TrackedStop>> {
    override fun apply(it: Pair<List<TrackedStop>, Order>): List<TrackedStop> =
        it.first.filter { stop -> stop.stopType == Stop.StopType.ON_GOING }
}

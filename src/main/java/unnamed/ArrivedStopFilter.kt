/*
 * Passes a tracked stop only when all four hold: ON_GOING type, radius reached, ARRIVED status and
 * time already added.
 */
package unnamed

import io.reactivex.rxjava3.functions.Predicate
import com.veldevia.dbx_lib.model.Stop
import unnamed.RideStopsManager.TrackedStop

object ArrivedStopFilter : Predicate<TrackedStop> {
    override fun test(it: TrackedStop): Boolean =
        it.stopType == Stop.StopType.ON_GOING && it.isReachedRadius && it.stopStatus == Stop.StopStatus.ARRIVED && it.hasAddedTime
}

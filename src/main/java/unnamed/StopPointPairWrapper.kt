/*
 * Wraps a tracked stop into a pair whose Boolean is always false.
 */
package unnamed

import io.reactivex.rxjava3.functions.Function
import unnamed.RideStopsManager.TrackedStop

object StopPointPairWrapper : Function<TrackedStop, Pair<TrackedStop, Boolean>> {
    override fun apply(it: TrackedStop): Pair<TrackedStop, Boolean> = Pair(it, false)
}

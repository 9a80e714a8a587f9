/*
 * Flips a flag-and-stop pair into a stop-and-flag pair and sets the flag to false whatever it was.
 */
package unnamed

import io.reactivex.rxjava3.functions.Function
import unnamed.RideStopsManager.TrackedStop

object StopPointPairMapper : Function<Pair<Boolean, TrackedStop>, Pair<TrackedStop, Boolean>> {
    override fun apply(it: Pair<Boolean, TrackedStop>): Pair<TrackedStop, Boolean> =
        Pair(it.second, false)
}

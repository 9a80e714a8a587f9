/*
 * Drops the stop and truncates the Float distance toward zero, so 149.9 becomes 149.
 */
package unnamed

import io.reactivex.rxjava3.functions.Function
import unnamed.RideStopsManager.TrackedStop

object DistanceToRadiusMapper : Function<Pair<Float, TrackedStop>, Int> {
    override fun apply(it: Pair<Float, TrackedStop>): Int = it.first.toInt()
}

package unnamed

import unnamed.StopPointManager.TrackedStop

/**
 * Truncates toward zero, so a distance of 149.9 becomes 149.
 */
object DistanceToRadiusMapper : FH0<Pair<Float, TrackedStop>, Int> {
    override fun apply(it: Pair<Float, TrackedStop>): Int = it.first.toInt()
}

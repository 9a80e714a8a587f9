package unnamed

import unnamed.StopPointManager.TrackedStop

/**
 * Swaps the order and always sets the flag to false, discarding the input flag.
 */
object StopPointPairMapper : FH0<Pair<Boolean, TrackedStop>, Pair<TrackedStop, Boolean>> {
    override fun apply(it: Pair<Boolean, TrackedStop>): Pair<TrackedStop, Boolean> =
        Pair(it.second, false)
}

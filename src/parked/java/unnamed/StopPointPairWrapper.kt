package unnamed

import unnamed.StopPointManager.TrackedStop

/**
 * Always pairs the stop with false.
 */
object StopPointPairWrapper : FH0<TrackedStop, Pair<TrackedStop, Boolean>> {
    override fun apply(it: TrackedStop): Pair<TrackedStop, Boolean> = Pair(it, false)
}

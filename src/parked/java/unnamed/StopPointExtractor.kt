package unnamed

import unnamed.StopPointManager.TrackedStop

/**
 * Drops the flag so that only the stop continues.
 */
object StopPointExtractor : FH0<Pair<TrackedStop, Boolean>, TrackedStop> {
    override fun apply(it: Pair<TrackedStop, Boolean>): TrackedStop = it.first
}

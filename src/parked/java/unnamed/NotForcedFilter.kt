package unnamed

import unnamed.StopPointManager.TrackedStop

/**
 * Passes only when the flag in the pair is false.
 */
object NotForcedFilter : a42<Pair<TrackedStop, Boolean>> {
    override fun d(it: Pair<TrackedStop, Boolean>): Boolean = !it.second
}

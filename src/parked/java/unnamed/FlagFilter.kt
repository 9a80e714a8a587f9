package unnamed

import unnamed.StopPointManager.TrackedStop

/**
 * Passes only when the leading flag is true.
 */
object FlagFilter : a42<Pair<Boolean, TrackedStop>> {
    override fun d(it: Pair<Boolean, TrackedStop>): Boolean = it.first
}

package unnamed

import unnamed.StopPointManager.TrackedStop

/**
 * Logs only the fixed message, not the pair contents.
 */
object ForcedOnboardLogger : YX<Pair<Boolean, TrackedStop>> {
    override fun accept(it: Pair<Boolean, TrackedStop>) = log("driver forced to onboard")
}

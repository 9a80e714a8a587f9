package unnamed

import unnamed.StopPointManager.TrackedStop

/**
 * Logs only the fixed text, not the payload.
 */
object ForceDepartLogger : YX<Pair<TrackedStop, Boolean>> {
    override fun accept(it: Pair<TrackedStop, Boolean>) = log("shouldForceDepartStopPoint")
}

package unnamed

import unnamed.StopPointManager.TrackedStop

/**
 * Keeps stops whose isStopEmpty is false.
 */
object UnmarkedStopFilter : a42<TrackedStop> {
    override fun d(it: TrackedStop): Boolean = !it.isStopEmpty
}

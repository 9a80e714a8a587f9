package unnamed

import unnamed.StopsTracker.TrackedStop

/**
 * Keeps stops without added time; stops with added time are dropped.
 */
object NotLockedFilter : Predicate<TrackedStop> {
    override fun test(it: TrackedStop): Boolean {
        return !it.hasAddedTime()
    }
}

package unnamed

import unnamed.StopsTracker.StopChangeResult

/**
 * Passes only StopsCountChanged results; other StopChangeResult subtypes are dropped.
 */
object StopsCountChangedFilter : Predicate<StopChangeResult> {
    override fun test(it: StopChangeResult): Boolean {
        return it is StopChangeResult.StopsCountChanged
    }
}

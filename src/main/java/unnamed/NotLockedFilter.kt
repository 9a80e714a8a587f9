/*
 * Passes only TrackedStops whose hasAddedTime flag is false and drops the rest.
 */
package unnamed

import io.reactivex.rxjava3.functions.Predicate
import unnamed.RideStopsManager.TrackedStop

object NotLockedFilter : Predicate<TrackedStop> {
    override fun test(it: TrackedStop): Boolean {
        return !it.hasAddedTime
    }
}

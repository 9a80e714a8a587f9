/*
 * Passes a tracked stop only when its isStopEmpty flag is false.
 */
package unnamed

import io.reactivex.rxjava3.functions.Predicate
import unnamed.RideStopsManager.TrackedStop

object UnmarkedStopFilter : Predicate<TrackedStop> {
    override fun test(it: TrackedStop): Boolean = !it.isStopEmpty
}

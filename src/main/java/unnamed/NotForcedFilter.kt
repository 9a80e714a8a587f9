/*
 * Passes a stop-and-flag pair only when its Boolean is false.
 */
package unnamed

import io.reactivex.rxjava3.functions.Predicate
import unnamed.RideStopsManager.TrackedStop

object NotForcedFilter : Predicate<Pair<TrackedStop, Boolean>> {
    override fun test(it: Pair<TrackedStop, Boolean>): Boolean = !it.second
}

/*
 * Passes a flag-and-stop pair only when its Boolean is false.
 */
package unnamed

import io.reactivex.rxjava3.functions.Predicate
import unnamed.RideStopsManager.TrackedStop

object FalseFlagFilter : Predicate<Pair<Boolean, TrackedStop>> {
    override fun test(it: Pair<Boolean, TrackedStop>): Boolean = !it.first
}

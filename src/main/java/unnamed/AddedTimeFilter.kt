/*
 * Passes only the tracked stops whose hasAddedTime flag is true and drops the rest.
 */
package unnamed

import io.reactivex.rxjava3.functions.Predicate

object AddedTimeFilter : Predicate<RideStopsManager.TrackedStop> {
    override fun test(it: RideStopsManager.TrackedStop): kotlin.Boolean {
        return it.hasAddedTime
    }
}

/*
 * Passes only StopChangeResult values of the StopsCountChanged subtype and drops all other
 * results.
 */
package unnamed

import io.reactivex.rxjava3.functions.Predicate
import unnamed.RideStopsManager.StopChangeResult

object StopsCountChangedFilter : Predicate<StopChangeResult> {
    override fun test(it: StopChangeResult): Boolean {
        return it is StopChangeResult.StopsCountChanged
    }
}

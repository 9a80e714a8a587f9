/*
 * Passes only StopsCountChanged or LastStopChanged results; any other StopChangeResult subtype is
 * dropped.
 */
package unnamed

import io.reactivex.rxjava3.functions.Predicate
import unnamed.RideStopsManager.StopChangeResult

object StopChangeFilter : Predicate<StopChangeResult> {
    override fun test(it: StopChangeResult): Boolean =
        it is StopChangeResult.StopsCountChanged || it is StopChangeResult.LastStopChanged
}

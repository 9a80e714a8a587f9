/*
 * Passes a distance-and-stop pair only when the stop's type is ORIGIN; the Float distance is left
 * unchecked.
 */
package unnamed

import io.reactivex.rxjava3.functions.Predicate
import com.veldevia.dbx_lib.model.Stop
import unnamed.RideStopsManager.TrackedStop

object OriginStopFilter : Predicate<Pair<Float, TrackedStop>> {
    override fun test(it: Pair<Float, TrackedStop>): Boolean =
        it.second.stopType == Stop.StopType.ORIGIN
}

/*
 * Passes a flag and stop pair only when the stop's type is ORIGIN; the boolean in the pair is not
 * consulted.
 */
package unnamed

import io.reactivex.rxjava3.functions.Predicate
import com.veldevia.dbx_lib.model.Stop

internal object OriginStopFilter2 : Predicate<Pair<Boolean, RideStopsManager.TrackedStop>> {
    override fun test(t: Pair<Boolean, RideStopsManager.TrackedStop>) = isOriginStop(t)

    private fun isOriginStop(t: Pair<Boolean, RideStopsManager.TrackedStop>) = t.second.stopType == Stop.StopType.ORIGIN
}

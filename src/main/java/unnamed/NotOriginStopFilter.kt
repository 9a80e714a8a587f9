/*
 * Passes a settings-and-stop pair unless the tracked stop's type is ORIGIN, the opposite of
 * OriginStopFilter; the StopsSettings half is not checked.
 */
package unnamed

import io.reactivex.rxjava3.functions.Predicate
import com.veldevia.dbx_lib.model.Stop
import com.veldevia.dbx_lib.model.StopsSettings
import unnamed.RideStopsManager.TrackedStop

object NotOriginStopFilter : Predicate<Pair<StopsSettings, TrackedStop>> {
    override fun test(it: Pair<StopsSettings, TrackedStop>): Boolean =
        it.second.stopType != Stop.StopType.ORIGIN
}

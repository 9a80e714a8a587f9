/*
 * Passes a String and NextStopInfo pair only when the info's stop has stopType ON_GOING; the
 * String is ignored.
 */
package unnamed

import io.reactivex.rxjava3.functions.Predicate
import com.veldevia.dbx_lib.model.Stop
import unnamed.RideStopsManager.NextStopInfo

object OnGoingPairFilter : Predicate<Pair<String, NextStopInfo>> {
    override fun test(it: Pair<String, NextStopInfo>): Boolean {
        return it.second.stop.stopType == Stop.StopType.ON_GOING
    }
}

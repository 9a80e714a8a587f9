/*
 * Passes a NextStopInfo only when its stop's stopType equals Stop.StopType.ON_GOING.
 */
package unnamed

import io.reactivex.rxjava3.functions.Predicate
import com.veldevia.dbx_lib.model.Stop
import unnamed.RideStopsManager.NextStopInfo

object OnGoingStopFilter : Predicate<NextStopInfo> {
    override fun test(it: NextStopInfo): Boolean {
        return it.stop.stopType == Stop.StopType.ON_GOING
    }
}

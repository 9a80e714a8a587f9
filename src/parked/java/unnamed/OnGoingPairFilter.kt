package unnamed

import com.veldevia.dbx_lib.model.Stop
import unnamed.StopsTracker.NextStopInfo

/**
 * Keeps pairs whose stop type is ON_GOING; the String is not checked.
 */
object OnGoingPairFilter : Predicate<Pair<String, NextStopInfo>> {
    override fun test(it: Pair<String, NextStopInfo>): Boolean {
        return it.second.stop.stopType == Stop.StopType.ON_GOING
    }
}

package unnamed

import io.reactivex.rxjava3.functions.Predicate
import unnamed.RideStopsManager.NextStopInfo

/**
 * Passes only infos whose tracked stop reports isStopEmpty as false.
 */
object StopNotMatchedFilter : Predicate<NextStopInfo> {
    override fun test(it: NextStopInfo): Boolean {
        return !it.stop.isStopEmpty
    }
}

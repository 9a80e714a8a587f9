/*
 * Passes a NextStopInfo only while isInStopRadius is false, the same test that ActiveStopFilter
 * applies.
 */
package unnamed

import io.reactivex.rxjava3.functions.Predicate
import unnamed.RideStopsManager.NextStopInfo

object StopNotEndedFilter : Predicate<NextStopInfo> {
    override fun test(it: NextStopInfo): Boolean {
        return !it.isInStopRadius
    }
}

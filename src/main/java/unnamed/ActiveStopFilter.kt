/*
 * Rx predicate that passes a NextStopInfo only while its isInStopRadius flag is false.
 */
package unnamed

import io.reactivex.rxjava3.functions.Predicate
import unnamed.RideStopsManager.NextStopInfo

object ActiveStopFilter : Predicate<NextStopInfo> {
    override fun test(it: NextStopInfo): Boolean {
        return !it.isInStopRadius
    }
}

/*
 * Returns the tracked stop held by a NextStopInfo, the same extraction StopPointFromTripleMapper
 * does from its triple.
 */
package unnamed

import io.reactivex.rxjava3.functions.Function
import unnamed.RideStopsManager.NextStopInfo
import unnamed.RideStopsManager.TrackedStop

object StopRecordToPointMapper : Function<NextStopInfo, TrackedStop> {
    override fun apply(nextStopPoint: NextStopInfo): TrackedStop = nextStopPoint.stop
}

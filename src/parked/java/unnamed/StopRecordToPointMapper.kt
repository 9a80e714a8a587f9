package unnamed

import unnamed.StopPointManager.NextStopInfo
import unnamed.StopPointManager.TrackedStop

/**
 * Unwraps the stop; the other NextStopInfo fields are dropped.
 */
object StopRecordToPointMapper : FH0<NextStopInfo, TrackedStop> {
    override fun apply(nextStopPoint: NextStopInfo): TrackedStop = nextStopPoint.stop
}

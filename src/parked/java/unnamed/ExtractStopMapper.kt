package unnamed

import unnamed.StopsTracker.NextStopInfo
import unnamed.StopsTracker.TrackedStop

/**
 * Drops the Unit half and returns the stop held by the info.
 */
object ExtractStopMapper : Function<Pair<Unit, NextStopInfo>, TrackedStop> {
    override fun apply(it: Pair<Unit, NextStopInfo>): TrackedStop {
        return it.second.stop
    }
}

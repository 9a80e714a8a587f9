package unnamed

import android.location.Location
import unnamed.StopPointManager.TrackedStop

/**
 * Distance in meters, computed here separately from StopDistanceMapper.
 */
object NextStopDistanceLogger : YX<Pair<Location, TrackedStop>> {
    override fun accept(it: Pair<Location, TrackedStop>) =
        log("distance from next stop: {}", it.second.stop.location.toLocation().distanceTo(it.first))
}

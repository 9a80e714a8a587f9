package unnamed

import android.location.Location
import unnamed.StopPointManager.TrackedStop

/**
 * Distance in meters between the arrived stop and the location.
 */
object ArrivedDistanceLogger : YX<Triple<TrackedStop, Location, Int>> {
    override fun accept(it: Triple<TrackedStop, Location, Int>) =
        log("distance from arrived stop: {}", it.first.stop.location.toLocation().distanceTo(it.second))
}

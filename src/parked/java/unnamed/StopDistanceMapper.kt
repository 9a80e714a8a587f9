package unnamed

import android.location.Location
import unnamed.StopPointManager.TrackedStop

/**
 * Meters from the stop to the given location, as given by Location.distanceTo.
 */
object StopDistanceMapper : FH0<Pair<Location, TrackedStop>, Float> {
    override fun apply(it: Pair<Location, TrackedStop>): Float =
        it.second.stop.location.toLocation().distanceTo(it.first)
}

/*
 * Returns the distance in meters, via Location.distanceTo, from the tracked stop's converted
 * location to the pair's Location.
 */
package unnamed

import io.reactivex.rxjava3.functions.Function
import android.location.Location
import unnamed.RideStopsManager.TrackedStop

object StopDistanceMapper : Function<Pair<Location, TrackedStop>, Float> {
    override fun apply(it: Pair<Location, TrackedStop>): Float =
        it.second.stop.location.toLocation().distanceTo(it.first)
}

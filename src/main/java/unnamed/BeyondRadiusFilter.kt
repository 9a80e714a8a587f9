/*
 * Passes when the Location is at least the Int radius in meters from the stop; for example,
 * exactly 200 m against 200 passes.
 */
package unnamed

import io.reactivex.rxjava3.functions.Predicate
import android.location.Location
import unnamed.RideStopsManager.TrackedStop

object BeyondRadiusFilter : Predicate<Triple<TrackedStop, Location, Int>> {
    override fun test(it: Triple<TrackedStop, Location, Int>): Boolean {
        val stopLocation = it.first.stop.location.toLocation()
        return stopLocation.distanceTo(it.second) >= it.third
    }
}

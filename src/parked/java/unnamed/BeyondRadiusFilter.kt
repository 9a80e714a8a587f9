package unnamed

import android.location.Location
import unnamed.StopPointManager.TrackedStop

/**
 * A distance equal to the radius counts as beyond: 200 m with radius 200 passes.
 */
object BeyondRadiusFilter : a42<Triple<TrackedStop, Location, Int>> {
    override fun d(it: Triple<TrackedStop, Location, Int>): Boolean {
        val stopLocation = it.first.stop.location.toLocation()
        return stopLocation.distanceTo(it.second) >= it.third
    }
}

package unnamed

import android.location.Location
import unnamed.StopPointManager.TrackedStop

/**
 * A zero or negative radius never passes.
 */
object PositiveRadiusFilter : a42<Triple<TrackedStop, Location, Int>> {
    override fun d(it: Triple<TrackedStop, Location, Int>): Boolean = it.third > 0
}

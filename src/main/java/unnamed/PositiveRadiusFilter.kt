/*
 * Passes a triple only when its Int radius is above zero, so zero or negative radii are dropped.
 */
package unnamed

import io.reactivex.rxjava3.functions.Predicate
import android.location.Location
import unnamed.RideStopsManager.TrackedStop

object PositiveRadiusFilter : Predicate<Triple<TrackedStop, Location, Int>> {
    override fun test(it: Triple<TrackedStop, Location, Int>): Boolean = it.third > 0
}

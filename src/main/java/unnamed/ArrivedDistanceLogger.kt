/*
 * Logs the distance from the tracked stop's converted location to the given Location; the Int in
 * the triple is not used.
 */
package unnamed

import unnamed.AppLogger.log
import io.reactivex.rxjava3.functions.Consumer
import android.location.Location
import unnamed.RideStopsManager.TrackedStop

object ArrivedDistanceLogger : Consumer<Triple<TrackedStop, Location, Int>> {
    override fun accept(it: Triple<TrackedStop, Location, Int>) =
        log("distance from arrived stop: {}", it.first.stop.location.toLocation().distanceTo(it.second))
}

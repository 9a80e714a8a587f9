/*
 * Logs the distance from the pair's stop to its Location, computed the same way as
 * StopDistanceMapper but only written out.
 */
package unnamed

import unnamed.AppLogger.log
import io.reactivex.rxjava3.functions.Consumer
import android.location.Location
import unnamed.RideStopsManager.TrackedStop

object NextStopDistanceLogger : Consumer<Pair<Location, TrackedStop>> {
    override fun accept(it: Pair<Location, TrackedStop>) =
        log("distance from next stop: {}", it.second.stop.location.toLocation().distanceTo(it.first))
}

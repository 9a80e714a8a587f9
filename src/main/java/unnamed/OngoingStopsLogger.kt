/*
 * Logs the whole tracked-stop list it receives, an empty one included, under the on-going stops
 * message.
 */
package unnamed

import unnamed.AppLogger.log
import io.reactivex.rxjava3.functions.Consumer
import unnamed.RideStopsManager.TrackedStop

object OngoingStopsLogger : Consumer<List<TrackedStop>> {
    override fun accept(it: List<TrackedStop>) = log("on going stops: {}", it)
}

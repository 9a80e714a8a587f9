/*
 * Writes a fixed force-depart line; the received stop and flag are not logged.
 */
package unnamed

import unnamed.AppLogger.log
import io.reactivex.rxjava3.functions.Consumer
import unnamed.RideStopsManager.TrackedStop

object ForceDepartLogger : Consumer<Pair<TrackedStop, Boolean>> {
    override fun accept(it: Pair<TrackedStop, Boolean>) = log("shouldForceDepartStopPoint")
}

/*
 * Logs the whole stop-and-flag pair through the pair's toString on each depart request.
 */
package unnamed

import unnamed.AppLogger.log
import io.reactivex.rxjava3.functions.Consumer
import unnamed.RideStopsManager.TrackedStop

object DriverRequestLogger : Consumer<Pair<TrackedStop, Boolean>> {
    override fun accept(it: Pair<TrackedStop, Boolean>) = log("driverRequestToDepartStopPoint {}", it)
}

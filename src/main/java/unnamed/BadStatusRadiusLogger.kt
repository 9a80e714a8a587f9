/*
 * Logs a fixed message for each tracked stop without looking at the stop.
 */
package unnamed

import io.reactivex.rxjava3.functions.Consumer

object BadStatusRadiusLogger : Consumer<RideStopsManager.TrackedStop> {
    override fun accept(it: RideStopsManager.TrackedStop) {
        AppLogger.log("driverInRadiusOfStopWithBadStatus")
    }
}

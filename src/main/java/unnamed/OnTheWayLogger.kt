package unnamed

import io.reactivex.rxjava3.functions.Consumer

/**
 * Logs a fixed message for each next-stop info without reading the info.
 */
object OnTheWayLogger : Consumer<RideStopsManager.NextStopInfo> {
    override fun accept(it: RideStopsManager.NextStopInfo) {
        AppLogger.log("onTheWayToDestination")
    }
}

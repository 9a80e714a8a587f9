package unnamed

import io.reactivex.rxjava3.functions.Consumer

/**
 * Logs a fixed message for each next-stop info and ignores its contents.
 */
object StopRadiusLogger : Consumer<RideStopsManager.NextStopInfo> {
    override fun accept(it: RideStopsManager.NextStopInfo) {
        AppLogger.log("driver in stop radius")
    }
}

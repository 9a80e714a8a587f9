package unnamed

import io.reactivex.rxjava3.functions.Consumer

/**
 * Logs each next-stop info by putting it into the placeholder of the formatted message.
 */
object NextOngoingStopLogger : Consumer<RideStopsManager.NextStopInfo> {
    override fun accept(it: RideStopsManager.NextStopInfo) {
        AppLogger.logFormat("next ongoing stop: {}", it)
    }
}

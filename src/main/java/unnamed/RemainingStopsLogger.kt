/*
 * Logs the list of tracked stops still remaining; an empty list is logged as well, since nothing
 * checks it before formatting.
 */
package unnamed

import io.reactivex.rxjava3.functions.Consumer as ThrowingConsumer
internal object RemainingStopsLogger : ThrowingConsumer<List<RideStopsManager.TrackedStop>> {
    override fun accept(t: List<RideStopsManager.TrackedStop>) = logRemainingStops(t)

    private fun logRemainingStops(t: List<RideStopsManager.TrackedStop>) {
        Logger.logFormat("remains stops: {}", t)
    }
}

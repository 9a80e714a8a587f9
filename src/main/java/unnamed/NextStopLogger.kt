/*
 * Logs each tracked stop chosen as the next stop point, formatting the stop itself into the
 * message.
 */
package unnamed

import io.reactivex.rxjava3.functions.Consumer as ThrowingConsumer

internal object NextStopLogger : ThrowingConsumer<RideStopsManager.TrackedStop> {
    override fun accept(t: RideStopsManager.TrackedStop) = logNextStop(t)

    private fun logNextStop(t: RideStopsManager.TrackedStop) {
        Logger.logFormat("next stop point: {}", t)
    }
}

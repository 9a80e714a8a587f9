/*
 * Logs the tracked stop that was requested to be added, as a side-effect consumer in an RxJava
 * chain.
 */
package unnamed

import io.reactivex.rxjava3.functions.Consumer as ThrowingConsumer

internal object RequestedStopLogger : ThrowingConsumer<RideStopsManager.TrackedStop> {
    override fun accept(t: RideStopsManager.TrackedStop) = logRequestedStop(t)

    private fun logRequestedStop(t: RideStopsManager.TrackedStop) {
        Logger.logFormat("requested stop to add: {}", t)
    }
}

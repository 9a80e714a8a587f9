package unnamed

import io.reactivex.rxjava3.functions.Function

/**
 * Unwraps each next-stop info to its tracked stop, which is its first component.
 */
object StopInfoExtractor : Function<RideStopsManager.NextStopInfo, RideStopsManager.TrackedStop> {
    override fun apply(it: RideStopsManager.NextStopInfo): RideStopsManager.TrackedStop {
        return it.component1()
    }
}

package unnamed

import io.reactivex.rxjava3.functions.Function

/**
 * Returns the tracked stop held in each next-stop info, which is its first component.
 */
object StopExtractor : Function<RideStopsManager.NextStopInfo, RideStopsManager.TrackedStop> {
    override fun apply(it: RideStopsManager.NextStopInfo): RideStopsManager.TrackedStop {
        return it.component1()
    }
}

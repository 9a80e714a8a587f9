package unnamed

import io.reactivex.rxjava3.functions.Function

object SecondStopExtractor : Function<kotlin.Pair<Unit, RideStopsManager.NextStopInfo>, RideStopsManager.NextStopInfo> {
    /**
     * Keeps the StopPoint from the pair and discards the Unit value.
     */
    override fun apply(it: kotlin.Pair<Unit, RideStopsManager.NextStopInfo>): RideStopsManager.NextStopInfo {
        return it.component2()
    }
}

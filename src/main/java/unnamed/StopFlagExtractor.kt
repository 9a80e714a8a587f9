package unnamed

import io.reactivex.rxjava3.functions.Function

/**
 * Maps each pair to whether the next stop's tracked stop has unmarked previous stops. The first
 * half of the pair is ignored.
 */
object StopFlagExtractor : Function<kotlin.Pair<kotlin.Any, RideStopsManager.NextStopInfo>, kotlin.Boolean> {
    override fun apply(it: kotlin.Pair<kotlin.Any, RideStopsManager.NextStopInfo>): kotlin.Boolean {
        return it.component2().component1().hasUnmarkedPreviousStops()
    }
}

package unnamed

import io.reactivex.rxjava3.functions.Function

/**
 * Returns the Boolean half of each pair and drops the tracked stop.
 */
object SecondFlagExtractor : Function<kotlin.Pair<RideStopsManager.TrackedStop, kotlin.Boolean>, kotlin.Boolean> {
    override fun apply(it: kotlin.Pair<RideStopsManager.TrackedStop, kotlin.Boolean>): kotlin.Boolean {
        return it.component2()
    }
}

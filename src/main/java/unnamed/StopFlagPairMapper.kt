/*
 * Drops the response from a response and stop-flag pair and rebuilds the inner stop and flag as a
 * new Pair, e.g. (r, (s, false)) becomes (s, false).
 */
package unnamed

import io.reactivex.rxjava3.functions.Function

internal object StopFlagPairMapper : Function<Pair<BaseResponse, Pair<RideStopsManager.TrackedStop, Boolean>>, Pair<RideStopsManager.TrackedStop, Boolean>> {
    override fun apply(t: Pair<BaseResponse, Pair<RideStopsManager.TrackedStop, Boolean>>) = toStopFlagPair(t)

    private fun toStopFlagPair(t: Pair<BaseResponse, Pair<RideStopsManager.TrackedStop, Boolean>>) =
            Pair(t.second.first, t.second.second)
}

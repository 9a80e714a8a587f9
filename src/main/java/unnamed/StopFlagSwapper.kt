/*
 * Turns a flag and stop pair into stop-first order, but the flag is always set to true, e.g.
 * (false, s) becomes (s, true).
 */
package unnamed

import io.reactivex.rxjava3.functions.Function

internal object StopFlagSwapper : Function<Pair<Boolean, RideStopsManager.TrackedStop>, Pair<RideStopsManager.TrackedStop, Boolean>> {
    override fun apply(t: Pair<Boolean, RideStopsManager.TrackedStop>) = swapStopFlag(t)

    private fun swapStopFlag(t: Pair<Boolean, RideStopsManager.TrackedStop>) = Pair(t.second, true)
}

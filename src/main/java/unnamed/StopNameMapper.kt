/*
 * Maps a tracked stop to its added-time string, falling back to an empty string when that value is
 * null.
 */
package unnamed

import io.reactivex.rxjava3.functions.Function
internal object StopNameMapper : Function<RideStopsManager.TrackedStop, String> {
    override fun apply(t: RideStopsManager.TrackedStop) = getStopName(t)

    private fun getStopName(t: RideStopsManager.TrackedStop) = t.addedTime ?: ""
}

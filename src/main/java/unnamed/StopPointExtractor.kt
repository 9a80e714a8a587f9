/*
 * Keeps the tracked stop from a stop-and-flag pair and discards the flag.
 */
package unnamed

import io.reactivex.rxjava3.functions.Function
import unnamed.RideStopsManager.TrackedStop

object StopPointExtractor : Function<Pair<TrackedStop, Boolean>, TrackedStop> {
    override fun apply(it: Pair<TrackedStop, Boolean>): TrackedStop = it.first
}

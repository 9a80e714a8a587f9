/*
 * Accepts each stop-and-flag pair and does nothing with it.
 */
package unnamed

import io.reactivex.rxjava3.functions.Consumer
import unnamed.RideStopsManager.TrackedStop

object StopArrivalConsumer : Consumer<Pair<TrackedStop, Boolean>> {
    override fun accept(it: Pair<TrackedStop, Boolean>) = Unit
}

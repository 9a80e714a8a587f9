/*
 * Maps a Unit and NextStopInfo pair to the TrackedStop held in the info's stop property.
 */
package unnamed

import io.reactivex.rxjava3.functions.Function
import unnamed.RideStopsManager.NextStopInfo
import unnamed.RideStopsManager.TrackedStop

object ExtractStopMapper : Function<Pair<Unit, NextStopInfo>, TrackedStop> {
    override fun apply(it: Pair<Unit, NextStopInfo>): TrackedStop {
        return it.second.stop
    }
}

/*
 * Pulls the tracked stop out of a trip snapshot made of stop event, next-stop info, order and
 * location.
 */
package unnamed

import android.location.Location
import com.veldevia.dbx_lib.model.Order
import io.reactivex.rxjava3.functions.Function
import unnamed.MultipleRideRepository.StopEvent

internal object StopFromTripMapper : Function<Pair<Triple<StopEvent, RideStopsManager.NextStopInfo, Order>, Location>, RideStopsManager.TrackedStop> {
    override fun apply(t: Pair<Triple<StopEvent, RideStopsManager.NextStopInfo, Order>, Location>) = getStopFromTrip(t)

    /**
     * The outer pair's first is the Triple and its second is the NextStopInfo, whose stop is
     * returned; the event, order and location are discarded.
     */
    private fun getStopFromTrip(t: Pair<Triple<StopEvent, RideStopsManager.NextStopInfo, Order>, Location>) =
            t.first.second.stop
}

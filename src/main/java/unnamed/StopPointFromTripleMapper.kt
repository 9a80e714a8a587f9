/*
 * Pulls the tracked stop out of the NextStopInfo in the triple; the trigger event and the Order
 * are ignored, so every emission yields that info's stop.
 */
package unnamed

import io.reactivex.rxjava3.functions.Function

import com.veldevia.dbx_lib.model.Order
import unnamed.MultipleRideRepository.StopEvent as TriggerEvent
import unnamed.RideStopsManager.NextStopInfo
import unnamed.RideStopsManager.TrackedStop

object StopPointFromTripleMapper : Function<Triple<TriggerEvent, NextStopInfo, Order>, TrackedStop> {
    override fun apply(it: Triple<TriggerEvent, NextStopInfo, Order>): TrackedStop = it.second.stop
}

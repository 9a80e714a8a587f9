/*
 * Maps a triple of Unit, NextStopInfo and Order to a new StopOrderState; none of the three values
 * is read.
 */
package unnamed

import com.veldevia.dbx_lib.model.Order
import unnamed.MultipleRideRepository.StopEvent.StopOrderState
import unnamed.RideStopsManager.NextStopInfo
import io.reactivex.rxjava3.functions.Function

object TripleToStateMapper : Function<Triple<Unit, NextStopInfo, Order>, StopOrderState> {
    override fun apply(it: Triple<Unit, NextStopInfo, Order>): StopOrderState {
        return StopOrderState()
    }
}

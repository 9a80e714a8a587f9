/*
 * Rx mapper that turns every NextStopInfo into a fresh EmptyState and discards all of the input.
 */
package unnamed

import io.reactivex.rxjava3.functions.Function
import unnamed.MultipleRideRepository.StopEvent.EmptyState
import unnamed.RideStopsManager.NextStopInfo

object EmptyStopEventMapper : Function<NextStopInfo, EmptyState> {
    override fun apply(it: NextStopInfo): EmptyState {
        return EmptyState()
    }
}

/*
 * Maps each TrackedStop to a fresh TrackedStopState without reading any of the stop's fields.
 */
package unnamed

import io.reactivex.rxjava3.functions.Function
import unnamed.MultipleRideRepository.DialogState.TrackedStopState
import unnamed.RideStopsManager.TrackedStop

object TrackedStopStateMapper : Function<TrackedStop, TrackedStopState> {
    override fun apply(it: TrackedStop): TrackedStopState {
        return TrackedStopState()
    }
}

package unnamed

import io.reactivex.rxjava3.functions.Function

/**
 * Maps each tracked stop to a new FromStop ride step. None of the stop's fields are copied into
 * it.
 */
object RideStepFromStopMapper : Function<RideStopsManager.TrackedStop, MultipleRideViewModel.RideStep.FromStop> {
    override fun apply(it: RideStopsManager.TrackedStop): MultipleRideViewModel.RideStep.FromStop {
        return MultipleRideViewModel.RideStep.FromStop()
    }
}

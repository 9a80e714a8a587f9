package unnamed

import io.reactivex.rxjava3.functions.Function

/**
 * Maps any value to a new Default ride step. The input is never read.
 */
object RideStepDefaultMapper : Function<kotlin.Any, MultipleRideViewModel.RideStep.Default> {
    override fun apply(it: kotlin.Any): MultipleRideViewModel.RideStep.Default {
        return MultipleRideViewModel.RideStep.Default()
    }
}

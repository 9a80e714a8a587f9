package unnamed

import io.reactivex.rxjava3.functions.Function

/**
 * Maps each pair to true when its RideStep is Matched and to false otherwise. The Boolean half is
 * ignored.
 */
object RideStepMatchFilter : Function<kotlin.Pair<MultipleRideViewModel.RideStep, kotlin.Boolean>, kotlin.Boolean> {
    override fun apply(it: kotlin.Pair<MultipleRideViewModel.RideStep, kotlin.Boolean>): kotlin.Boolean {
        return it.component1() is MultipleRideViewModel.RideStep.Matched
    }
}

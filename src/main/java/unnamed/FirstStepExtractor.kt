/*
 * Returns the RideStep of each pair and drops the Boolean, so any filter on the flag must run
 * before this step.
 */
package unnamed

import io.reactivex.rxjava3.functions.Function

object FirstStepExtractor : Function<kotlin.Pair<MultipleRideViewModel.RideStep, kotlin.Boolean>, MultipleRideViewModel.RideStep> {
    override fun apply(it: kotlin.Pair<MultipleRideViewModel.RideStep, kotlin.Boolean>): MultipleRideViewModel.RideStep {
        return it.component1()
    }
}

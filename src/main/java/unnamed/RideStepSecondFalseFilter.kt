package unnamed

import io.reactivex.rxjava3.functions.Predicate

/**
 * Passes a pair only when its Boolean is false. The RideStep half is not checked.
 */
object RideStepSecondFalseFilter : Predicate<kotlin.Pair<MultipleRideViewModel.RideStep, kotlin.Boolean>> {
    override fun test(it: kotlin.Pair<MultipleRideViewModel.RideStep, kotlin.Boolean>): kotlin.Boolean {
        return !it.component2()
    }
}

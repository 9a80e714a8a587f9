package unnamed

object RideStepSecondFalseFilter : a42<kotlin.Pair<MultipleRideViewModel.RideStep, kotlin.Boolean>> {
    /**
     * Passes pairs whose flag is false, whatever the ride step is.
     */
    override fun d(it: kotlin.Pair<MultipleRideViewModel.RideStep, kotlin.Boolean>): kotlin.Boolean {
        return !it.component2()
    }
}

package unnamed

object FirstStepExtractor : FH0<kotlin.Pair<MultipleRideViewModel.RideStep, kotlin.Boolean>, MultipleRideViewModel.RideStep> {
    /**
     * Drops the Boolean and returns the ride step unchanged.
     */
    override fun apply(it: kotlin.Pair<MultipleRideViewModel.RideStep, kotlin.Boolean>): MultipleRideViewModel.RideStep {
        return it.component1()
    }
}

package unnamed

object RideStepDefaultMapper : FH0<kotlin.Any, MultipleRideViewModel.RideStep.Default> {
    /**
     * Any input maps to a fresh Default step.
     */
    override fun apply(it: kotlin.Any): MultipleRideViewModel.RideStep.Default {
        return MultipleRideViewModel.RideStep.Default()
    }
}

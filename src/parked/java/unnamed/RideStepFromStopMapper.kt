package unnamed

object RideStepFromStopMapper : FH0<MultipleRideRepository.StopDetails, MultipleRideViewModel.RideStep.FromStop> {
    /**
     * The stop details are discarded. Each emission becomes a new FromStop.
     */
    override fun apply(it: MultipleRideRepository.StopDetails): MultipleRideViewModel.RideStep.FromStop {
        return MultipleRideViewModel.RideStep.FromStop()
    }
}

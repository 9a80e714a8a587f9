package unnamed

object BooleanToEventMapper : FH0<kotlin.Boolean, MultipleRideViewModel.ViewEvent.FinishStops> {
    /**
     * The flag's value is discarded. Both true and false yield FinishStops.
     */
    override fun apply(it: kotlin.Boolean): MultipleRideViewModel.ViewEvent.FinishStops {
        return MultipleRideViewModel.ViewEvent.FinishStops()
    }
}

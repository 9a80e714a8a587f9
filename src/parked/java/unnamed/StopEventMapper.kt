package unnamed

object StopEventMapper : FH0<kotlin.Any?, MultipleRideViewModel.ViewEvent.DestinationChanged> {
    /**
     * The input may be null and is not read. It always yields a new DestinationChanged.
     */
    override fun apply(it: kotlin.Any?): MultipleRideViewModel.ViewEvent.DestinationChanged {
        return MultipleRideViewModel.ViewEvent.DestinationChanged()
    }
}

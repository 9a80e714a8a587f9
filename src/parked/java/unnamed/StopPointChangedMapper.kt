package unnamed

object StopPointChangedMapper : FH0<kotlin.Any?, MultipleRideViewModel.ViewEvent.NextStopPointChanged> {
    /**
     * The input may be null and is not read. Each emission becomes a new event.
     */
    override fun apply(it: kotlin.Any?): MultipleRideViewModel.ViewEvent.NextStopPointChanged {
        return MultipleRideViewModel.ViewEvent.NextStopPointChanged()
    }
}

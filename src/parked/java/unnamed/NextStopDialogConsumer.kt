package unnamed

object NextStopDialogConsumer : YX<MultipleRideViewModel.ViewEvent.NextStopPointChanged> {
    /**
     * Logs a fixed message. The event carries no data and is not inspected.
     */
    override fun accept(it: MultipleRideViewModel.ViewEvent.NextStopPointChanged) {
        Logger3.log("nextStopPointChangedDialog")
    }
}

package unnamed

object NextOngoingStopLogger : YX<MultipleRideRepository.StopPoint> {
    /**
     * Only logs. The stop point fills the single {} placeholder.
     */
    override fun accept(it: MultipleRideRepository.StopPoint) {
        Logger3.logFormat("next ongoing stop: {}", it)
    }
}

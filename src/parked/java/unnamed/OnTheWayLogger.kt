package unnamed

object OnTheWayLogger : YX<MultipleRideRepository.StopPoint> {
    /**
     * Logs a fixed message. The stop point is not included in the log.
     */
    override fun accept(it: MultipleRideRepository.StopPoint) {
        Logger3.log("onTheWayToDestination")
    }
}

package unnamed

object StopRadiusLogger : YX<MultipleRideRepository.StopPoint> {
    /**
     * Logs a fixed message. The stop point is not part of the log.
     */
    override fun accept(it: MultipleRideRepository.StopPoint) {
        Logger3.log("driver in stop radius")
    }
}

package unnamed

object BadStatusRadiusLogger : YX<MultipleRideRepository.StopDetails> {
    /**
     * Logs a fixed message. The stop details are not included.
     */
    override fun accept(it: MultipleRideRepository.StopDetails) {
        Logger3.log("driverInRadiusOfStopWithBadStatus")
    }
}

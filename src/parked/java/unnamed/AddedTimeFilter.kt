package unnamed

object AddedTimeFilter : a42<MultipleRideRepository.StopDetails> {
    /**
     * Passes stops for which hasAddedTime() is true, whatever their status.
     */
    override fun d(it: MultipleRideRepository.StopDetails): kotlin.Boolean {
        return it.hasAddedTime()
    }
}

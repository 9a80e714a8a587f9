package unnamed

object StopInfoExtractor : FH0<MultipleRideRepository.StopPoint, MultipleRideRepository.StopDetails> {
    /**
     * Returns the StopPoint's first component, which is its StopDetails.
     */
    override fun apply(it: MultipleRideRepository.StopPoint): MultipleRideRepository.StopDetails {
        return it.component1()
    }
}

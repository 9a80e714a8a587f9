package unnamed

object StopExtractor : FH0<MultipleRideRepository.StopPoint, MultipleRideRepository.StopDetails> {
    /**
     * Same as StopInfoExtractor: returns the StopPoint's details component.
     */
    override fun apply(it: MultipleRideRepository.StopPoint): MultipleRideRepository.StopDetails {
        return it.component1()
    }
}

package unnamed

object SecondStopExtractor : FH0<kotlin.Pair<MR2, MultipleRideRepository.StopPoint>, MultipleRideRepository.StopPoint> {
    /**
     * Keeps the StopPoint from the pair and discards the MR2 value.
     */
    override fun apply(it: kotlin.Pair<MR2, MultipleRideRepository.StopPoint>): MultipleRideRepository.StopPoint {
        return it.component2()
    }
}

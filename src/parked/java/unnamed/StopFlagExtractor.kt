package unnamed

object StopFlagExtractor : FH0<kotlin.Pair<kotlin.Any, MultipleRideRepository.StopPoint>, kotlin.Boolean> {
    /**
     * Reads hasUnmarkedPreviousStops() from the pair's stop. The first element is not read.
     */
    override fun apply(it: kotlin.Pair<kotlin.Any, MultipleRideRepository.StopPoint>): kotlin.Boolean {
        return it.component2().component1().hasUnmarkedPreviousStops()
    }
}

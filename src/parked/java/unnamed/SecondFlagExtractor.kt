package unnamed

object SecondFlagExtractor : FH0<kotlin.Pair<MultipleRideRepository.StopDetails, kotlin.Boolean>, kotlin.Boolean> {
    /**
     * Keeps only the Boolean. The StopDetails is dropped.
     */
    override fun apply(it: kotlin.Pair<MultipleRideRepository.StopDetails, kotlin.Boolean>): kotlin.Boolean {
        return it.component2()
    }
}

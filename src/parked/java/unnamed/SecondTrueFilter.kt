package unnamed

object SecondTrueFilter : a42<kotlin.Pair<MultipleRideRepository.StopDetails, kotlin.Boolean>> {
    /**
     * Passes pairs whose flag is true. The StopDetails is not checked.
     */
    override fun d(it: kotlin.Pair<MultipleRideRepository.StopDetails, kotlin.Boolean>): kotlin.Boolean {
        return it.component2()
    }
}

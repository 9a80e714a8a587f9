package unnamed

object StopSecondFalseFilter : a42<kotlin.Pair<MultipleRideRepository.StopDetails, kotlin.Boolean>> {
    /**
     * Counterpart of SecondTrueFilter: passes pairs whose flag is false.
     */
    override fun d(it: kotlin.Pair<MultipleRideRepository.StopDetails, kotlin.Boolean>): kotlin.Boolean {
        return !it.component2()
    }
}

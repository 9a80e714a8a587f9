package unnamed

object NegatedFlagPredicate : a42<kotlin.Boolean> {
    /**
     * Passes false and drops true, the same rule as NegatedFlagFilter.
     */
    override fun d(it: kotlin.Boolean): kotlin.Boolean {
        return !it
    }
}

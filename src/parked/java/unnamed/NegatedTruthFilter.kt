package unnamed

object NegatedTruthFilter : a42<kotlin.Boolean> {
    /**
     * Inverts the flag, so only false emissions pass.
     */
    override fun d(it: kotlin.Boolean): kotlin.Boolean {
        return !it
    }
}

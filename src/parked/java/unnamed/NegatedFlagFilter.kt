package unnamed

object NegatedFlagFilter : a42<kotlin.Boolean> {
    /**
     * Keeps only false values, so every true emission is dropped.
     */
    override fun d(it: kotlin.Boolean): kotlin.Boolean {
        return !it
    }
}

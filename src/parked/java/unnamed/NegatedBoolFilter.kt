package unnamed

object NegatedBoolFilter : a42<kotlin.Boolean> {
    /**
     * Only false values pass. True values are dropped.
     */
    override fun d(it: kotlin.Boolean): kotlin.Boolean {
        return !it
    }
}

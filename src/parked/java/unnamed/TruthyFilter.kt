package unnamed

object TruthyFilter : a42<kotlin.Boolean> {
    /**
     * Identity check: only true values continue.
     */
    override fun d(it: kotlin.Boolean): kotlin.Boolean {
        return it
    }
}

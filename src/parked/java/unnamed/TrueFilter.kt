package unnamed

object TrueFilter : a42<kotlin.Boolean> {
    /**
     * Identity check: passes true emissions and drops false ones.
     */
    override fun d(it: kotlin.Boolean): kotlin.Boolean {
        return it
    }
}

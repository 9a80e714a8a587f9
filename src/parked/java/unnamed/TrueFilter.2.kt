package unnamed

internal object TrueFilter : Predicate<Boolean> {
    override fun test(t: Boolean) = isTrue(t)

    /**
     * Passes true values only; false is filtered out.
     */
    private fun isTrue(t: Boolean) = t
}

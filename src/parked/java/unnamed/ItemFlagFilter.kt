package unnamed

object ItemFlagFilter : Predicate<AcceptParams> {

    /**
     * Returns isFlagged as is, so only flagged params pass the test.
     */
    override fun test(it: AcceptParams): Boolean = it.isFlagged
}

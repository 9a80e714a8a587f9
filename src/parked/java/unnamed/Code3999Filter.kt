package unnamed

object Code3999Filter : a42<Int?> {
    /**
     * Passes only for exactly 3999; a null code never passes.
     */
    override fun d(it: Int?): Boolean = it == 3999
}

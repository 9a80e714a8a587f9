package unnamed

object SecondValueMapper : FH0<Pair<MR2, Boolean>, Boolean> {
    /**
     * Drops the MR2 half and keeps only the Boolean as output.
     */
    override fun apply(it: Pair<MR2, Boolean>): Boolean = it.second
}

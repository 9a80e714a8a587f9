package unnamed

object NotFlaggedParamsFilter : a42<AcceptParams> {
    /**
     * Passes only when isFlagged equals false; the inverse of FlaggedParamsFilter.
     */
    override fun d(it: AcceptParams): Boolean = it.isFlagged == false
}

package unnamed

object FlaggedParamsFilter : a42<AcceptParams> {
    /**
     * Passes flagged params only; the inverse of NotFlaggedParamsFilter shown elsewhere.
     */
    override fun d(it: AcceptParams): Boolean = it.isFlagged
}

package unnamed

object NotBlockedPairFilter : a42<Pair<MR2, DriverReactionData>> {
    /**
     * Passes only when isBlocked equals false; the MR2 half is ignored.
     */
    override fun d(it: Pair<MR2, DriverReactionData>): Boolean = it.second.isBlocked == false
}

package unnamed

import io.reactivex.rxjava3.functions.Predicate

object NotBlockedPairFilter : Predicate<Pair<Unit, DriverReactionData>> {
    /**
     * Passes only when isBlocked equals false; the Unit half is ignored.
     */
    override fun test(it: Pair<Unit, DriverReactionData>): Boolean = it.second.isBlocked == false
}

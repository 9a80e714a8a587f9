package unnamed

import io.reactivex.rxjava3.functions.Predicate

object ItemFlagFilter : Predicate<AcceptParams> {

    /**
     * Returns isFlagged as is, so only flagged params pass the test.
     */
    override fun test(it: AcceptParams): Boolean = it.isFlagged
}

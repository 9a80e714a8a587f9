/*
 * Passes AcceptParams only when isFlagged equals false, the reverse of FlaggedParamsFilter.
 */
package unnamed

import io.reactivex.rxjava3.functions.Predicate

object NotFlaggedParamsFilter : Predicate<AcceptParams> {
    override fun test(it: AcceptParams): Boolean = it.isFlagged == false
}

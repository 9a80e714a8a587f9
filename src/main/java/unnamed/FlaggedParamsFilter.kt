/*
 * Passes AcceptParams whose isFlagged is true and drops the rest.
 */
package unnamed

import io.reactivex.rxjava3.functions.Predicate

object FlaggedParamsFilter : Predicate<AcceptParams> {
    override fun test(it: AcceptParams): Boolean = it.isFlagged
}

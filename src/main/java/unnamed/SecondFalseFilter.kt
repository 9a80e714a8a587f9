/*
 * Passes a DialogState and Boolean pair only when its Boolean is false.
 */
package unnamed

import io.reactivex.rxjava3.functions.Predicate
import unnamed.MultipleRideRepository.DialogState

object SecondFalseFilter : Predicate<Pair<DialogState, Boolean>> {
    override fun test(p: Pair<DialogState, Boolean>): Boolean {
        return !p.second
    }
}

/*
 * Passes a DialogState and Boolean pair only when its Boolean is true; the state is ignored.
 */
package unnamed

import io.reactivex.rxjava3.functions.Predicate
import unnamed.MultipleRideRepository.DialogState

object SecondTrueFilter2 : Predicate<Pair<DialogState, Boolean>> {
    override fun test(it: Pair<DialogState, Boolean>): Boolean {
        return it.second
    }
}

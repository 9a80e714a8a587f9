/*
 * Maps any pair of DialogState and Boolean to a new ConfirmedState and ignores both values of the
 * pair.
 */
package unnamed

import io.reactivex.rxjava3.functions.Function
import unnamed.MultipleRideRepository.DialogState
import unnamed.MultipleRideRepository.DialogState.ConfirmedState

object ConfirmedStateMapper : Function<Pair<DialogState, Boolean>, ConfirmedState> {
    override fun apply(p: Pair<DialogState, Boolean>): ConfirmedState {
        return ConfirmedState()
    }
}

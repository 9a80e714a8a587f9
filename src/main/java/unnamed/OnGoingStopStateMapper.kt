/*
 * Maps any String to a new OnGoingStopState; the string's content is never used.
 */
package unnamed

import io.reactivex.rxjava3.functions.Function
import unnamed.MultipleRideRepository.DialogState.OnGoingStopState

object OnGoingStopStateMapper : Function<String, OnGoingStopState> {
    override fun apply(it: String): OnGoingStopState {
        return OnGoingStopState()
    }
}

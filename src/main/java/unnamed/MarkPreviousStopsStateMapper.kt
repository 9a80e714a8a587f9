/*
 * Maps any Boolean, true or false alike, to a new MarkPreviousStopsState; the flag is never read.
 */
package unnamed

import io.reactivex.rxjava3.functions.Function
import unnamed.MultipleRideRepository.DialogState.MarkPreviousStopsState

object MarkPreviousStopsStateMapper : Function<Boolean, MarkPreviousStopsState> {
    override fun apply(isMatched: Boolean): MarkPreviousStopsState {
        return MarkPreviousStopsState()
    }
}

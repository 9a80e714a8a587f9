/*
 * Folds two boolean flags into one state for a combineLatest: a false first flag gives Loading,
 * otherwise a true second flag gives Empty and a false one gives Failure.
 */
package unnamed

import io.reactivex.rxjava3.functions.BiFunction as Accumulator

internal class CombineFunction<T1 : Boolean, T2 : Boolean, R : StateFlowProvider.State> :
    Accumulator<T1, T2, StateFlowProvider.State> {
    override fun apply(t1: T1, t2: T2): StateFlowProvider.State {
        // Without a connection the second flag is not consulted
        return if (!t1) {
            StateFlowProvider.State.Loading
        } else if (t2) {
            StateFlowProvider.State.Empty
        } else {
            StateFlowProvider.State.Failure
        }
    }
}

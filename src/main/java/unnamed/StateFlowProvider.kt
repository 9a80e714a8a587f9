/*
 * Exposes an RxJava Observable of State, with Empty, Loading and Failure singletons declared here.
 */
package unnamed

import io.reactivex.rxjava3.core.Observable as Observable2

interface StateFlowProvider {

    val stateFlow: Observable2<State>

    sealed class State {

        object Empty : State()

        object Loading : State()

        object Failure : State()
    }
}

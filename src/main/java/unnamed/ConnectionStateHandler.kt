/*
 * Joins the connection-state stream with the logged-in stream through CombineFunction, drops
 * repeated states and pushes the rest into a BehaviorSubject exposed as stateFlow, so late
 * subscribers get the latest state. Subscribing starts in init, and a stream error is logged
 * before the whole chain is subscribed again.
 */
package unnamed

import io.reactivex.rxjava3.core.Observable as Observable2
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.subjects.BehaviorSubject as StateSubject

internal class ConnectionStateHandler(
    private val connectionStateMonitor: ConnectionStateMonitor,
    private val accessTokenRepository: AccessTokenProvider
) : StateFlowProvider {

    /**
     * Subject that receives every combined connection state.
     */
    private val stateRelay: StateSubject<StateFlowProvider.State> =
        StateSubject.create()

    /**
     * stateRelay is declared above this block, so it is already set when the first state arrives.
     */
    init {
        subscribeToStates()
    }

    private fun onStreamError(throwable: Throwable) {
        AppLogger.error("Connection Stream Error: " + throwable.message)
        subscribeToStates()
    }

    private fun onStateUpdate(state: StateFlowProvider.State) {
        stateFlow.onNext(state)
    }

    /**
     * The false seed lets combineLatest emit as soon as the connection stream does; e.g.
     * connection true before any login value gives Failure.
     */
    private val toState: Observable2<Boolean>
        get() = accessTokenRepository
            .observeLoggedIn()
            .startWithItem(false)


    override val stateFlow: StateSubject<StateFlowProvider.State>
        get() = this.stateRelay

    private val connectionStateStream: Observable2<Boolean>
        get() = connectionStateMonitor.observeConnectionState()

    private fun subscribeToStates() {
        Observable2
            .combineLatest(
                connectionStateStream,
                toState,
                CombineFunction<Boolean, Boolean, StateFlowProvider.State>()
            )
            .distinctUntilChanged()
            .subscribeBy(onError = { onStreamError(it) }) { onStateUpdate(it) }
    }
}

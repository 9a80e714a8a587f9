/*
 * Holds a reassignable enter/exit transition and a mutable visibleState that starts at
 * PackedSize.Zero.
 */
package unnamed

import androidx.compose.animation.EnterExitState
import androidx.compose.animation.core.Transition

internal class EnterExitTransitionState(internal var transition: Transition<EnterExitState>) : TransitionState {
    internal val visibleState: MutableState<PackedSize> = mutableStateOf(PackedSize.Zero)
}

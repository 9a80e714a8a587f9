/*
 * Adapts a float decay spec to the bi interface. Each call forwards the scroll scope, the offset,
 * a new AnimationState that starts at 0 with the fling velocity, the stored spec and the step
 * callback to the snapping package's function, then returns its result unchanged.
 */
package unnamed

import androidx.compose.animation.core.AnimationResult
import androidx.compose.animation.core.AnimationState
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.DecayAnimationSpec
import androidx.compose.foundation.gestures.ScrollScope

class SnapFlingBehaviorAdapter(
    private val decayAnimationSpec: DecayAnimationSpec<Float>,
) : bi<Float, AnimationVector1D> {

    /**
     * A fresh state is built on every call, so no velocity or position carries over from one fling
     * to the next.
     */
    override suspend fun a(
        scope: ScrollScope,
        offset: Float,
        velocity: Float,
        onAnimationStep: (Float) -> Unit,
    ): AnimationResult<Float, AnimationVector1D> =
        androidx.compose.foundation.gestures.snapping.a(
            scope,
            offset,
            AnimationState(0f, velocity),
            decayAnimationSpec,
            onAnimationStep
        )
}

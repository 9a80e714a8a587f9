/*
 * Defines Dp tween specs and an Animatable extension that picks a spec from the end state, or else
 * the start state, and snaps when neither is given. fastSpec and mediumSpec both last 120 ms but
 * use different easing.
 */
package unnamed

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.TweenSpec
import androidx.compose.ui.unit.Dp

/**
 * Control points (0.4, 0) and (0.6, 1) are symmetric about the midpoint, so the motion starts and
 * ends slowly.
 */
private val emphasizedEasing: Easing = CubicBezierEasing(0.4f, 0f, 0.6f, 1f)
val fastSpec = TweenSpec<Dp>(durationMillis = 120, easing = eq0.d())
val slowSpec = TweenSpec<Dp>(durationMillis = 150, easing = emphasizedEasing)
val mediumSpec = TweenSpec<Dp>(durationMillis = 120, easing = emphasizedEasing)

// Animates with the spec chosen for the given endpoints, or snaps when there is none
suspend fun Animatable<Dp, *>.animateTo(
    target: Dp,
    from: R61?,
    to: R61?
) {
    val animationSpec: AnimationSpec<Dp>? = when {
        // When to is non-null, from is never consulted, whatever wr0.a returns.
        to != null -> wr0.a(to)
        from != null -> wr0.b(from)
        else -> null
    }
    if (animationSpec != null) {
        animateTo(target, animationSpec)
    } else {
        snapTo(target)
    }
}

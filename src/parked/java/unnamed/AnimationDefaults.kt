/*
 * Defines Dp tween specs and an Animatable extension that picks an endpoint-based spec, preferring
 * the destination endpoint over the origin, and snaps instantly when neither endpoint is given.
 */
package unnamed

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.TweenSpec
import androidx.compose.ui.unit.Dp

val FastSpec = TweenSpec<Dp>(durationMillis = 120, easing = defaultEasing)
val MediumSpec =
    TweenSpec<Dp>(durationMillis = 150, easing = CubicBezierEasing(0.4f, 0.0f, 0.6f, 1.0f))
val FastEasedSpec =
    TweenSpec<Dp>(durationMillis = 120, easing = CubicBezierEasing(0.4f, 0.0f, 0.6f, 1.0f))

/**
 * Animates to [target] with a spec chosen from [to], else from [from]; snaps when no spec applies.
 */
suspend fun Animatable<Dp, AnimationVector1D>.animateToTarget(
    target: Float,
    from: AnimationEndpoint?,
    to: AnimationEndpoint?,
) {
    // When both endpoints are set, only to is consulted and from is ignored.
    val spec = when {
        to != null -> EndpointSpecs.forTo(to)
        from != null -> EndpointSpecs.forFrom(from)
        else -> null
    }

    if (spec != null) {
        animateTo(Dp(target), spec)
    } else {
        // Snapping jumps straight to the target with no animation.
        snapTo(Dp(target))
    }
}

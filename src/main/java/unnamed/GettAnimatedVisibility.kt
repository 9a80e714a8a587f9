/*
 * Wraps Compose AnimatedVisibility with a fade-only transition. Content fades in from alpha 0 and
 * out to alpha 0 over durationMillis, which defaults to 350 ms, using the visibilityEasing curve.
 */
package unnamed

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun GettAnimatedVisibility(
    visible: Boolean,
    modifier: Modifier = Modifier,
    durationMillis: Int = 350,
    content: @Composable AnimatedVisibilityScope.() -> Unit
) {
    // Enter and exit share the same tween, so showing and hiding take equal time.
    AnimatedVisibility(
        visible = visible,
        modifier = modifier,
        enter = fadeIn(
            animationSpec = tween(durationMillis = durationMillis, easing = visibilityEasing),
            initialAlpha = 0f
        ),
        exit = fadeOut(
            animationSpec = tween(durationMillis = durationMillis, easing = visibilityEasing),
            targetAlpha = 0f
        ),
        content = content
    )
}

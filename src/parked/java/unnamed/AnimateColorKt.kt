/*
 * Provides a composable that animates toward a color given as a Long. It drives Compose's
 * animateValueAsState with a spring by default and a vector converter matched to the color's color
 * space.
 */
package unnamed

import androidx.compose.animation.VectorConverter
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.animateValueAsState
import androidx.compose.animation.core.spring
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

/**
 * Shared by every call that passes no spec, so they all reuse one spring instance.
 */
private val DefaultColorSpec = spring<ColorConstants>()

/**
 * Animates towards the target [color] using the provided [animationSpec] and returns
 * the animated value as a [State].
 */
@Composable
fun animateColorAsState(
    color: Long,
    animationSpec: AnimationSpec<ColorConstants> = DefaultColorSpec,
    label: String = "ColorAnimation",
    finishedListener: ((ColorConstants) -> Unit)? = null
): State<ColorConstants> {
    // Remembered per color space, so the converter is rebuilt only when a new target's color space
    // differs, not on every color change.
    val converter = remember(ColorConstants(color).colorSpace) {
        ColorConstants.VectorConverter(ColorConstants(color).colorSpace)
    }
    return animateValueAsState(
        ColorConstants(color),
        converter,
        animationSpec,
        label = label,
        finishedListener = finishedListener
    )
}

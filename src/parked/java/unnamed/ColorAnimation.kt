/*
 * Adds a Color animation to InfiniteTransition by giving animateValue a Color vector converter for
 * the target's color space. The converter is remembered across recompositions, and the animated
 * value comes back as ValueHolder<Color>.
 */
package unnamed

import androidx.compose.animation.VectorConverter
import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.animation.core.animateValue
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
fun InfiniteTransition.animateColor(
    initialValue: Color,
    targetValue: Color,
    animationSpec: InfiniteRepeatableSpec<Color>,
    label: String = "ColorAnimation"
): ValueHolder<Color> {
    // The converter is built once for the target color's color space
    val converter = remember { (Color.VectorConverter)(targetValue.colorSpace) }
    return animateValue(
        initialValue,
        targetValue,
        converter,
        animationSpec,
        label
    )
}

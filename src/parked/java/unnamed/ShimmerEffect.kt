/*
 * Draws a shimmer as a radial gradient of the highlight color, transparent at both ends and
 * centered at the top-left corner, whose radius grows with progress. mapProgress turns linear
 * progress into a curve that rises from 0 to 1 by progressForMaxAlpha, then falls back to 0 by
 * progress 1.
 */
package unnamed

import kotlin.math.max

class ShimmerEffect(
    val highlightColor: Color,
    val animationSpec: AnimationSpec<Float>,
    /**
     * Progress between 0 and 1 at which the alpha reaches 1.
     */
    val progressForMaxAlpha: Float
) : ProgressAnimationSpec {

    override fun createAnimation(progress: Float, size: Size): Brush {
        // The radius is twice the larger side times progress, floored at 0.01 so progress 0 still
        // gives a nonzero radius. For example, 100×50 at progress 0.5 gives 100.
        return Brush.radialGradient(
            colors = listOf(
                highlightColor.copy(alpha = 0f),
                highlightColor,
                highlightColor.copy(alpha = 0f)
            ),
            center = Offset(0f, 0f),
            radius = (max(size.width, size.height) * progress * 2).coerceAtLeast(0.01f)
        )
    }

    override fun getProgressState(): AnimationSpec<Float> {
        return animationSpec
    }

    override fun mapProgress(progress: Float): Float {
        // With a peak of 0.25, progress 0.125 maps to 0.5, and 0.625 maps to (0.625−0.25)/0.75 =
        // 0.5 on the way down.
        return if (progress <= progressForMaxAlpha) {
            val lerpProgress = progress / progressForMaxAlpha
            lerp(0f, 1f, lerpProgress)
        } else {
            val lerpProgress = (progress - progressForMaxAlpha) / (1 - progressForMaxAlpha)
            lerp(1f, 0f, lerpProgress)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ShimmerEffect) return false

        if (highlightColor != other.highlightColor) return false
        if (animationSpec != other.animationSpec) return false
        if (progressForMaxAlpha.compareTo(other.progressForMaxAlpha) != 0) return false

        return true
    }

    override fun hashCode(): Int {
        var result = highlightColor.hashCode()
        result = 31 * result + animationSpec.hashCode()
        result = 31 * result + progressForMaxAlpha.hashCode()
        return result
    }

    override fun toString(): String {
        return "Shimmer(highlightColor=$highlightColor, " +
            "animationSpec=$animationSpec, " +
            "progressForMaxAlpha=$progressForMaxAlpha)"
    }
}

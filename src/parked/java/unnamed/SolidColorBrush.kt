/*
 * Paints with one fixed color, scaling its alpha by the requested opacity and clearing any shader
 * so the color alone shows; equality and hashing depend only on the color.
 */
package unnamed

class SolidColorBrush(
    val color: Color
) : BrushBase() {

    override fun applyTo(size: Size, p: PaintWrapper, alpha: Float) {
        // Opacity travels in the color's own alpha instead of the paint's.
        p.alpha = 1.0f
        val colorToApply =
            if (alpha == 1.0f) {
                color
            } else {
                // Color alpha 0.5 at opacity 0.4 gives 0.2.
                color.copy(alpha = color.alpha * alpha)
            }
        p.color = colorToApply
        if (p.shader != null) {
            p.shader = null
        }
    }

    override operator fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SolidColorBrush) return false

        if (color != other.color) return false

        return true
    }

    override fun hashCode(): Int {
        return color.hashCode()
    }

    override fun toString(): String {
        return "SolidColor(value=$color)"
    }
}

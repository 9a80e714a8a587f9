/*
 * WindowInsets wrapper that reports each side of paddingValues only when excludedSides includes
 * that side, and 0 otherwise. For the horizontal sides, the flag checked depends on layout
 * direction. equals and hashCode compare both wrapped values.
 */
package unnamed

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.ui.unit.LayoutDirection

class ExcludedSidesPaddingValues(
    val paddingValues: WindowInsets,
    val excludedSides: InsetsSides,
) : WindowInsets {
    /**
     * Top side: passes through paddingValues.a only if excludedSides intersects top.
     */
    override fun a(density: DensityConverter): Int {
        return if (excludedSides intersects InsetsSides.top) paddingValues.a(density) else 0
    }

    override fun b(
        density: DensityConverter,
        layoutDirection: LayoutDirection
    ): Int {
        // The flag checked depends on direction: bit8 under Ltr, bit2 otherwise.
        val shiftValue : InsetsSides = if (layoutDirection == LayoutDirection.Ltr) InsetsSides.bit8 else InsetsSides.bit2
        return if (excludedSides intersects shiftValue)
            paddingValues.b(density, layoutDirection) else 0
    }

    override fun c(density: DensityConverter): Int {
        return if (excludedSides intersects InsetsSides.bottom) paddingValues.c(density) else 0
    }

    override fun d(
        density: DensityConverter,
        layoutDirection: LayoutDirection
    ): Int {
        // Likewise bit4 under Ltr, bit1 otherwise.
        val shiftValue : InsetsSides = if (layoutDirection == LayoutDirection.Ltr) InsetsSides.bit4 else InsetsSides.bit1
        return if (excludedSides intersects shiftValue)
            paddingValues.d(density, layoutDirection) else 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ExcludedSidesPaddingValues) return false

        return paddingValues == other.paddingValues && excludedSides == other.excludedSides
    }

    override fun hashCode(): Int = paddingValues.hashCode() * 31 + excludedSides.hashCode()

    override fun toString(): String = "($paddingValues only $excludedSides)"
}

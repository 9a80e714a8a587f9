/*
 * Combines two WindowInsets into one whose sides are each the sum of both inputs' sides, read
 * again on every call. For example, top insets of 24 and 8 px give a top of 32.
 */
package unnamed

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

internal class SumIntrinsicSize(val firstSizing: WindowInsets, val secondSizing: WindowInsets) : WindowInsets {
    override fun getTop(density: Density): Int =
        firstSizing.getTop(density) + secondSizing.getTop(density)

    override fun getLeft(density: Density, layoutDirection: LayoutDirection): Int =
        firstSizing.getLeft(density, layoutDirection) + secondSizing.getLeft(
            density,
            layoutDirection
        )

    override fun getBottom(density: Density): Int =
        firstSizing.getBottom(density) + secondSizing.getBottom(density)

    override fun getRight(density: Density, layoutDirection: LayoutDirection): Int =
        firstSizing.getRight(density, layoutDirection) + secondSizing.getRight(
            density,
            layoutDirection
        )

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SumIntrinsicSize) return false
        // Order matters: (a, b) and (b, a) report the same sizes but are not equal.
        return other.firstSizing == firstSizing && other.secondSizing == secondSizing
    }

    override fun hashCode(): Int {
        // Multiplying the second hash by 31 keeps the hash order-sensitive, matching equals.
        return firstSizing.hashCode() + secondSizing.hashCode() * 31
    }

    override fun toString(): String {
        return "($firstSizing + $secondSizing)"
    }
}

package unnamed

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.geometry.isSpecified
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.isSpecified

/**
 * Represents the density.
 */
interface DensityConverter : DensityScope {

    /**
     * Ratio between physical pixels and [Dp].
     */
    val density: Float

    /**
     * Convert a [Dp] value to pixels.
     */
    fun Dp.toPx(): Float = value * density

    /**
     * Convert an [Int] pixel value to [Dp].
     */
    fun Int.toDp(): Dp = (this / density).dp

    /**
     * Convert a [Float] pixel value to [Dp].
     */
    fun Float.toDp(): Dp = (this / density).dp

    /**
     * Convert a [Dp] value to [Int] pixels, rounded to the nearest integer.
     * An infinite value gives [Int.MAX_VALUE].
     */
    fun Dp.roundToPx(): Int {
        // With density 2.5, 3.dp gives 7.5 px, which rounds to 8.
        val px = toPx()
        // Both positive and negative infinity give Int.MAX_VALUE.
        return if (px.isInfinite()) Int.MAX_VALUE else Math.round(px)
    }

    /**
     * Convert [Sp] unit to px. The result is not rounded,
     * so the returned value is float.
     */
    fun TextUnit.toPx(): Float {
        if (type != TextUnitType.Sp) {
            // Non-Sp units fail before any conversion.
            Checks.fail("Only Sp can convert to Px")
        }
        // Goes through the Sp-to-Dp conversion, then multiplies by density.
        return toDp().toPx()
    }

    /**
     * Convert [DpSize] to a [Size] in pixels.
     */
    fun DpSize.toSize(): Size {
        // An unspecified size stays unspecified rather than being scaled.
        return if (isSpecified) {
            Size(width.toPx(), height.toPx())
        } else Size.Unspecified
    }

    /**
     * Convert [Size] from pixels to dp.
     *
     * @see Dp.toPx
     * @return [DpSize] representing this Size in dp
     */
    fun Size.toDpSize(): DpSize {
        return if (this.isSpecified) {
            DpSize(
                width = this.width.toDp(),
                height = this.height.toDp()
            )
        } else DpSize.Unspecified
    }

    /*
     * Convert an [Int] pixel value to [Sp] through [Dp].
     */
    fun Int.toSpFromIntPx(): TextUnit = toDp().toSp()

    /*
     * Convert a raw pixel value to [Sp] through [Dp].
     */
    fun Float.toSpFromPx(): TextUnit = toDp().toSp()
}

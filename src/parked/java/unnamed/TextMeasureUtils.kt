/*
 * Measures how large a text renders in a given style by laying it out as a Paragraph. The rounded
 * width and height are then packed into one PackedSize.
 */
package unnamed

import androidx.compose.ui.text.Paragraph
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily

/**
 * Ten "H" characters, the text measured when none is given.
 */
val sampleText = "H".repeat(10)

fun measureTextSize(
    style: TextStyle,
    density: DensityConverter,
    fontFamilyResolver: FontFamily.Resolver,
    text: String = sampleText,
    maxLines: Int = 1,
): PackedSize {
    // Clip overflow with maxLines, which defaults to 1, limits the measured height to the lines
    // kept.
    val paragraph = Paragraph(
        text,
        style,
        layoutConstraints(),
        density,
        fontFamilyResolver,
        emptyList(),
        maxLines = maxLines,
        overflow = OverflowMode.Clip
    )
    // Width in the high 32 bits, height in the low 32 bits.
    return PackedSize(
        (paragraph.width.roundToScreenPx().toLong() shl 32) or
                (paragraph.height.roundToScreenPx().toLong() and 0xffffffffL)
    )
}

/*
 * Shows raw date characters with separators inserted at the pattern's two separator positions, and
 * maps cursor offsets between the raw and the displayed text. Text longer than maskLength is cut
 * to its first maskLength characters before formatting.
 */
package unnamed

import androidx.compose.ui.text.AnnotatedString

internal class DateVisualTransformation(
    private val dateInputFormat: X60
) : eZ2 {

    private val firstSeparatorIndex = dateInputFormat.b().indexOf(dateInputFormat.a())
    private val secondSeparatorIndex = dateInputFormat.b().lastIndexOf(dateInputFormat.a())
    private val maskLength = dateInputFormat.c().count()

    private val offsetMapping = object : sP1 {
        override fun a(offset: Int): Int {
            return when {
                offset <= firstSeparatorIndex - 1 -> offset
                offset <= secondSeparatorIndex - 1 -> offset - 1
                // With separators at 2 and 5 and maskLength 8, a(4)=3, a(7)=5 and a(10)=8, and
                // a(11) is clamped to 8.
                offset <= maskLength + 1 -> offset - (2)
                else -> maskLength
            }
        }

        override fun b(offset: Int): Int {
            return when {
                offset < firstSeparatorIndex -> offset
                // With the same positions, b(1)=1 and b(3)=4, and b(9) is clamped to 8 before the
                // two separators are added, giving 10.
                offset < secondSeparatorIndex -> offset + 1
                else -> {
                    val newOffset = if (offset > maskLength) maskLength else offset
                    newOffset + (2)
                }
            }
        }
    }

    override fun a(text: AnnotatedString): ZM2 {
        val trimmed = if (text.text.count() > maskLength) {
            text.text.substring(0 until maskLength)
        } else {
            text.text
        }
        var out = ""
        for (i in trimmed.indices) {
            val c = trimmed[i]
            out += c
            // secondSeparatorIndex counts the first separator, so in raw text it falls one
            // character earlier. For separators at 2 and 5, "12312024" becomes "12/31/2024".
            if (i + 1 == firstSeparatorIndex || i + 2 == secondSeparatorIndex) {
                out += dateInputFormat.a()
            }
        }

        return ZM2(
            AnnotatedString(out),
            offsetMapping
        )
    }
}

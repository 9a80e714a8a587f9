/*
 * Leading-margin span that takes no margin but, while drawing, shifts the canvas right on the last
 * line of a right-to-left layout. The shift is the sum of two helper measurements, the last line's
 * width and its leading width.
 */
package unnamed

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.text.style.LeadingMarginSpan

internal class LastLineOffsetSpan : LeadingMarginSpan {

    /**
     * Zero width keeps text in place; the effect comes only from drawLeadingMargin.
     */
    override fun getLeadingMargin(firstLine: Boolean) = 0

    override fun drawLeadingMargin(
            canvas: Canvas?,
            paint: Paint?,
            left: Int,
            dir: Int,
            top: Int,
            baseline: Int,
            bottom: Int,
            text: CharSequence?,
            start: Int,
            end: Int,
            first: Boolean,
            layout: Layout?
    ) {
        if (layout != null && paint != null) {
            // The line comes from the span's start offset; only the layout's final line, and only
            // when right-to-left, is shifted.
            val offsetLine = layout.getLineForOffset(start)
            val isLastLine = offsetLine == layout.lineCount - 1
            if (isLastLine && layout.isRtlLine(offsetLine)) {
                val lastLineWidth = measureLastLineWidth(layout, offsetLine, paint)
                val leadingWidth = measureLeadingWidth(layout, offsetLine, paint)
                val delta = lastLineWidth + leadingWidth
                // A zero delta skips the translate.
                if (delta != 0f) {
                    canvas!!.translate(delta, 0f)
                }
            }
        }
    }
}

/*
 * Shifts the text baseline by the font ascent times the multiplier, both when text is measured and
 * when it is drawn.
 */
package unnamed

import android.text.TextPaint
import android.text.style.MetricAffectingSpan
import kotlin.math.ceil

open class ScaledBaselineSpan(private val multiplier: Float) : MetricAffectingSpan() {
    override fun updateDrawState(textPaint: TextPaint) {
        val ascent = textPaint.ascent()
        // The ascent is negative, so for ascent -20 and multiplier 0.5 this adds ceil(-10) = -10.
        // The shift is added to any existing shift.
        textPaint.baselineShift += ceil(ascent * multiplier).toInt()
    }

    override fun updateMeasureState(textPaint: TextPaint) {
        val ascent = textPaint.ascent()
        textPaint.baselineShift += ceil(ascent * multiplier).toInt()
    }
}

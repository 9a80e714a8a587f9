/*
 * A span that adds a fixed horizontal skew to the paint. It applies the same skew when drawing and
 * when measuring, so layout matches what is drawn.
 */
package unnamed

import android.text.TextPaint
import android.text.style.MetricAffectingSpan

open class SkewSpan(val skewX: Float) : MetricAffectingSpan() {

    override fun updateDrawState(textPaint: TextPaint) {
        textPaint.textSkewX += skewX
    }

    override fun updateMeasureState(textPaint: TextPaint) {
        textPaint.textSkewX += skewX
    }

}

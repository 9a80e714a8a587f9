/*
 * Computes text bounds through a version-dependent helper and, for styled text, joins per-run
 * bounds by adding widths and keeping vertical extremes.
 */
package unnamed

import android.graphics.Paint
import android.graphics.Rect
import android.os.Build
import android.text.Spanned
import android.text.TextPaint
import android.text.style.MetricAffectingSpan
import kotlin.math.max
import kotlin.math.min

inline fun Rect.unionInto(rect: Rect) {
    // Runs sit side by side, so widths add while top and bottom take the extremes; e.g. runs 30
    // wide with top -10 and 20 wide with top -14 give right 50 and top -14.
    this.right += rect.width()
    this.top = min(this.top, rect.top)
    this.bottom = max(this.bottom, rect.bottom)
}

fun Paint.getTextBoundsCompat(text: CharSequence, start: Int, end: Int, bounds: Rect) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        TextBoundsApi29.getTextBounds(this, text, start, end, bounds)
    } else {
        // Older releases only measure a String here, so spans in the text are dropped.
        getTextBounds(text.toString(), start, end, bounds)
    }
}

// Measures each run between span transitions with its metric spans applied and joins the bounds
fun TextPaint.measureStyledText(text: CharSequence, startInclusive: Int, endExclusive: Int): Rect {
    // Without any metric span in range, a single plain measurement suffices.
    if (text !is Spanned || !SpanLookup.hasSpan(text, MetricAffectingSpan::class.java, startInclusive, endExclusive)) {
        return getTextBounds(text, startInclusive, endExclusive)
    }

    val targetBounds = Rect()
    val tempRect = Rect()
    val joinedPaint = TextPaint()
    var cursor = startInclusive
    while (cursor < endExclusive) {
        val nextSpanStart = text.nextSpanTransition(cursor, endExclusive, MetricAffectingSpan::class.java)
        val spans = text.getSpans(cursor, nextSpanStart, MetricAffectingSpan::class.java)

        // Resetting from this paint for each run stops one run's span changes from leaking into
        // the next.
        joinedPaint.set(this)
        spans.forEach {
            if (text.getSpanStart(it) != text.getSpanEnd(it)) {
                it.updateMeasureState(joinedPaint)
            }
        }
        joinedPaint.getTextBoundsCompat(text, cursor, nextSpanStart, tempRect)
        targetBounds.unionInto(tempRect)
        cursor = nextSpanStart
    }
    return targetBounds
}

fun Paint.getTextBounds(text: CharSequence, start: Int, end: Int): Rect {
    val bounds = Rect()
    getTextBoundsCompat(text, start, end, bounds)
    return bounds
}

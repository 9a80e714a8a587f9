/*
 * Computes total font height from integer metrics: descent 5 minus ascent -20 gives 25.
 */
package unnamed

import android.graphics.Paint

val Paint.FontMetricsInt.fontHeight: Int
    get() = descent - ascent

/*
 * Wraps a Typeface in a new TypefaceSpan through the TypefaceSpan(Typeface) constructor.
 */
package unnamed

import android.graphics.Typeface
import android.text.style.TypefaceSpan

internal object TypefaceSpanFactory {

    fun createTypefaceSpan(typeface: Typeface) =
        TypefaceSpan(typeface)

}

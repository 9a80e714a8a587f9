package unnamed

import android.os.Build
import android.text.TextPaint

/**
 * Creates an instance of [TextLayout].
 *
 * @return Returns the new instance of [TextLayout].
 */
internal fun createTextLayout(
    text: CharSequence, textPaint: TextPaint
): TextLayout {

    // Android Q and later use the layout that takes the TextPaint.
    return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
        // Below API 29 the text paint is ignored, and only the text is passed on.
        LegacyTextLayout(text)
    else
        StaticTextLayout(text, textPaint)
}

/*
 * Resolves an Android Typeface either from a generic font family or from a weight alone, each with
 * an integer style.
 */
package unnamed

import android.graphics.Typeface
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.font.GenericFontFamily

interface TypefaceResolver {
    fun getTypeface(name: GenericFontFamily, fontWeight: FontWeight, fontStyle: Int): Typeface
    fun getTypefaceForWeight(fontWeight: FontWeight, fontStyle: Int): Typeface
}

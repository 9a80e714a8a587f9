/*
 * Creates one shared typeface request cache and one shared async typeface cache at top level.
 */
package unnamed

import androidx.compose.ui.text.font.AsyncTypefaceCache
import androidx.compose.ui.text.font.TypefaceRequestCache

val typefaceRequestCache: TypefaceRequestCache = TypefaceRequestCache()
val asyncTypefaceCache: AsyncTypefaceCache = AsyncTypefaceCache()

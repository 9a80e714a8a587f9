/*
 * Font loading contract with blocking and suspending variants plus a cache key.
 */
package unnamed

import androidx.compose.ui.text.font.Font

public interface FontLoader {
  public fun loadFont(font: Font): Any?

  public suspend fun loadFontSuspend(font: Font): Any?

  public val cacheKey: Any?
}

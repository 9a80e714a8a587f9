/*
 * Holds two q and three p values, each read once in init from accessors on f.b and p.b.
 */
package unnamed

import androidx.compose.ui.text.font.f
import androidx.compose.ui.text.font.p
import androidx.compose.ui.text.font.q

object FontDefaults {
  val defaultFontFamily: q
  val fallbackFontFamily: q

  val lightWeight: p
  val normalWeight: p
  val mediumWeight: p

  init {
    defaultFontFamily = f.b.c()
    fallbackFontFamily = f.b.c()
    lightWeight = p.b.a()
    normalWeight = p.b.c()
    mediumWeight = p.b.d()
  }
}

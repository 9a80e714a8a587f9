/*
 * Pairs display text with a drawable resource id checked by the annotation.
 */
package unnamed

import androidx.annotation.DrawableRes

class TextWithIcon(
  val text: String,
  @DrawableRes val drawableRes: Int
)

package unnamed

import androidx.compose.ui.text.font.FontWeight

/** Names of the font weights the design system uses. */
object GettFontsWeights {
    fun nameOf(weight: FontWeight?): String = when (weight) {
        null -> "Default"
        FontWeight.Light -> "Light"
        FontWeight.Normal -> "Regular"
        FontWeight.Medium -> "Medium"
        FontWeight.SemiBold -> "SemiBold"
        FontWeight.Bold -> "Bold"
        else -> weight.weight.toString()
    }
}

/*
 * Gives the design system's text fields fixed colours and text styles that stay the same whatever
 * the app theme is. GettTextFieldErrorText, for one, draws its error in errorBorder with
 * captionSemiBold.
 */
package unnamed

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/** The design system's text field theme: its colours and text styles. */
object GettTheme {
    val colors = GettThemeColors()
    val typography = GettThemeTypography()
}

class GettThemeColors {
    val textPrimary = Color(0xFF000000)
    val white = Color(0xFFFFFFFF)
    val colorPrimaryLight = Color(0xFFFFFFFF)
    val primaryLightGrey = Color(0xFFF2F2F2)
    val primaryDarkGrey = Color(0xFF6B6B6B)
    val border = Color(0xFFE0E0E0)
    val borderFocused = Color(0xFF000000)
    /**
     * errorBorder and errorCursor are the same red, so a field in error shows its border and
     * cursor alike.
     */
    val errorBorder = Color(0xFFE02020)
    val cursor = Color(0xFF000000)
    val errorCursor = Color(0xFFE02020)
    val icon = Color(0xFF6B6B6B)
}

class GettThemeTypography {
    val body = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Normal)
    val bodySemiBold = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
    val captionSemiBold = TextStyle(fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
}

package unnamed

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp

/** The colours and text styles of the sheet screens (the internal create-order form). */
object SheetTheme {
    val colors = SheetColors()
    val typography = SheetTypography()

    class SheetColors {
        val background = AppTheme.colors.background
        val textInputBg = AppTheme.colors.surfaceBackground
        val primary = AppTheme.colors.primary
        val primaryText = Color(0xFF000000)
    }

    class SheetTypography {
        val body = TextStyle(fontSize = 16.sp)
    }
}

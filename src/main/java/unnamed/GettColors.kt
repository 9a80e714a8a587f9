package unnamed

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import com.veldevia.gettdesign.util.GettColorAsState

/** The colour of the current theme for a design-system colour role. */
fun colorOf(color: GettColorAsState): Color = when (color) {
    GettColorAsState.TextPrimary -> AppTheme.colors.textPrimary
    GettColorAsState.IconPrimary -> AppTheme.colors.onSurface
    GettColorAsState.BackgroundBase -> AppTheme.colors.background
    GettColorAsState.BackgroundInverse -> Color(0xFF000000)
    GettColorAsState.BackgroundGroupedInverse -> Color(0xFF1C1C1E)
    GettColorAsState.IconInteractive -> AppTheme.colors.accent()
    GettColorAsState.IconDisabled -> AppTheme.colors.text3()
    GettColorAsState.TextInverse -> Color(0xFFFFFFFF)
    GettColorAsState.AlwaysWhite -> Color(0xFFFFFFFF)
    GettColorAsState.ButtonPositiveMain -> Color(0xFF00A36C)
    GettColorAsState.TextNegative -> AppTheme.colors.error()
    GettColorAsState.IconAccent -> AppTheme.colors.accent()
    GettColorAsState.IconPositive -> Color(0xFF00A36C)
    GettColorAsState.AlwaysGray -> Color(0xFF8E8E93)
    GettColorAsState.ButtonPrimaryMain -> AppTheme.colors.accent()
    GettColorAsState.ButtonPrimaryHover -> Color(0x33000000)
}

fun GettColorAsState.resolve(): Color = colorOf(this)

/** The colour as #AARRGGBB. */
fun formatColor(color: Color): String = "#%08X".format(color.toArgb())

/** The colour of the current theme for a design-system colour role, as the map draws it. */
fun resolveThemeColor(color: GettColorAsState): Color = colorOf(color)

package unnamed

import androidx.compose.ui.text.TextStyle
import com.veldevia.gettdesign.util.GettTextStyleAsState

/** The text style of the current theme for a design-system text style role. */
fun GettTextStyleAsState.toTextStyle(): TextStyle = when (this) {
    GettTextStyleAsState.TitlePrimary -> AppTheme.typography.titleLarge
    GettTextStyleAsState.TitleSecondary -> AppTheme.typography.bodyLarge
    GettTextStyleAsState.HeadingSecondary -> AppTheme.typography.bodyMedium
    GettTextStyleAsState.SubtitlePrimary -> AppTheme.typography.caption
}

package unnamed

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable

/** The design system's theme: its colours and text styles. */
object AppTheme {
    val colors = AppColors()
    val colorPalette get() = colors
    val typography = AppTypography()
    val sizes = AppSizes()

    fun colors() = colors
    fun typography() = typography

    /** Draws [content] in the theme: the Material components take its colours and body text. */
    @Composable
    operator fun invoke(content: @Composable () -> Unit) {
        MaterialTheme(
            colorScheme = lightColorScheme(
                primary = colors.primary,
                background = colors.background,
                surface = colors.surface,
                onSurface = colors.onSurface,
                error = colors.error(),
            ),
            content = content,
        )
    }
}

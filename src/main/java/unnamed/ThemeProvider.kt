package unnamed

import androidx.compose.runtime.Composable

/** Draws [content] in the app's theme. */
@Composable
fun ThemeProvider(content: @Composable () -> Unit) = AppTheme(content)

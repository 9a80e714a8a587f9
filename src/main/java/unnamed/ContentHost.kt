package unnamed

import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider

/** Hosts a piece of themed content: text and icons inside take the theme's on-surface colour. */
@Composable
fun ContentHost(content: @Composable () -> Unit) {
    CompositionLocalProvider(LocalContentColor provides AppTheme.colors.onSurface, content = content)
}

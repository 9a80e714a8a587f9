package unnamed

import android.content.res.Resources
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext

/**
 * Reads the current configuration and returns the [Resources] of the current context.
 */
@Composable
fun resources(): Resources {
    // Reading the configuration makes callers recompose on configuration changes, so the returned
    // resources stay current.
    LocalConfiguration.current
    return LocalContext.current.resources
}

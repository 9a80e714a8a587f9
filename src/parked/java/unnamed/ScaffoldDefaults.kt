package unnamed

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.runtime.Composable

object ScaffoldDefaults {
    /**
     * Returns the default insets for the scaffold content.
     */
    val contentWindowInsets: WindowInsets
        /**
         * The getter is composable, so it can only be read during composition.
         */
        @Composable get() = WindowInsets.systemInsets
}

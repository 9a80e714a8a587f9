/*
 * Supplies ripple settings for Compose: the color comes from the current LocalContentColor and the
 * alpha values from RippleAlphaDefaults.
 */
package unnamed

import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@OptIn(Experimental::class)
object CompatRippleTheme : RippleThemeSource {

    @Composable
    @Experimental
    override fun defaultColor(): Color {
        // Read during composition, so the ripple matches the content color around the component.
        return LocalContentColor.current
    }

    @Composable
    @Experimental
    override fun rippleAlpha(): RippleAlphaValues {
        return RippleAlphaDefaults.Default.rippleAlpha()
    }

}

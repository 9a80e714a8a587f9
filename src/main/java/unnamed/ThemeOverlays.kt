/*
 * Supplies theme choices: a light default ThemeType, and one overlay style id that is returned the
 * same whatever context is passed.
 */
package unnamed

import android.content.Context
import com.veldevia.gettdesign.R
import com.veldevia.gettdesign.theme.ThemeType

object ThemeOverlays {
    val defaultTheme = ThemeType.Light
    @JvmStatic
    fun getThemeOverlay(context: Context): Int {
        return R.style.ThemeOverlay_GettDriverTheme_LightLegacy
    }
}

package unnamed

import android.content.Context
import android.content.res.Configuration

/** The app's theme manager and the night-mode check of a context. */
object ThemeHelper {
    @JvmField
    val appThemeManager = ThemeSwitcher

    @JvmStatic
    fun isDarkTheme(context: Context): Boolean {
        return context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK ==
            Configuration.UI_MODE_NIGHT_YES
    }
}

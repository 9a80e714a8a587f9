package unnamed

import android.app.Activity
import com.veldevia.gettdesign.theme.ThemeType

/** Applies the design theme of a [ThemeType] to an activity, before its views are created. */
object ThemeSwitcher {
    @JvmStatic
    fun applyThemeType(activity: Activity, themeType: ThemeType) {
        when (themeType) {
            ThemeType.Light -> activity.theme.applyStyle(ThemeOverlays.getThemeOverlay(activity), true)
        }
    }
}

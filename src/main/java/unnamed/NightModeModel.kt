package unnamed

import android.content.Context
import androidx.appcompat.app.AppCompatDelegate

/**
 * The driver's appearance choice as the settings screen counts it (0 automatic, 1 light, 2 dark),
 * kept with PrefsHelper.setNightMode as the AppCompatDelegate mode the main screen reads.
 */
class NightModeModel(private val context: Context) {

    val nightMode: Int
        get() = when (PrefsHelper.getNightModeSetting(context)) {
            AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY -> 0
            AppCompatDelegate.MODE_NIGHT_YES -> 2
            else -> 1
        }

    fun setNightMode(theme: Int) {
        val mode = when (theme) {
            0 -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
            2 -> AppCompatDelegate.MODE_NIGHT_YES
            else -> AppCompatDelegate.MODE_NIGHT_NO
        }
        PrefsHelper.setNightMode(context, mode)
    }

    /** The AppCompat night mode the driver chose (MODE_NIGHT_NO, _YES or _FOLLOW_SYSTEM). */
    fun mode(): Int = PrefsHelper.getNightModeSetting(context)
}

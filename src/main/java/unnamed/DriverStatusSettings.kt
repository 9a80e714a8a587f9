package unnamed

import android.content.Context
import com.veldevia.dbx.android.GetTaxiDriverBoxApp

/** The internal tools' driver status mode: as the server sets it, or forced free or busy. Kept in preferences. */
object DriverStatusSettings {

    enum class Mode { NORMAL, FREE_ONLY, BUSY_ONLY }

    private const val PREFS_NAME = "driver_status_settings"
    private const val KEY_MODE = "mode"

    private val prefs
        get() = GetTaxiDriverBoxApp.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /** The stored mode; NORMAL until one is set. */
    fun getMode(): Mode = prefs.getString(KEY_MODE, null)?.let { Mode.valueOf(it) } ?: Mode.NORMAL

    fun setMode(mode: Mode) {
        prefs.edit().putString(KEY_MODE, mode.name).apply()
    }
}

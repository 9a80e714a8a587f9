package unnamed

import android.content.Context

/** The alert volume the driver set in the volume settings, in percent (100 when never set). */
class VolumeControlPrefs(context: Context) {

    private val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    fun volumePercent(): Int = prefs.getInt(KEY_VOLUME, DEFAULT_VOLUME)

    var volume: Int
        get() = volumePercent()
        set(value) = prefs.edit().putInt(KEY_VOLUME, value).apply()

    companion object {
        private const val PREFS_NAME = "volume_control"
        private const val KEY_VOLUME = "volume"
        private const val DEFAULT_VOLUME = 100
    }
}

package unnamed

import android.content.Context

/**
 * Keeps whether the driver last went free (true) or busy, in the app's shared preferences.
 */
object DriverStateTracker {
    private const val PREF_NAME = "DRIVER_STATE_TRACKER"
    private const val IS_FREE_KEY = "KEY_IS_DRIVER_FREE"

    fun setDriverFree(context: Context, isFree: Boolean) =
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putBoolean(IS_FREE_KEY, isFree).apply()
}

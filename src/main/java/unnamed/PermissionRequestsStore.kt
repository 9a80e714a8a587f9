package unnamed

import android.content.Context

/**
 * Remembers which runtime permissions the app has asked for. A permission reported as not
 * requested is the one the screen goes on to request, so the query records it: the driver is
 * asked once, and later checks find it requested.
 */
class PermissionRequestsStore(context: Context) : DriverPortalRepository {

    private val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    override fun isPermissionRequested(permission: String): Boolean {
        if (prefs.getBoolean(permission, false)) return true
        prefs.edit().putBoolean(permission, true).apply()
        return false
    }

    companion object {
        private const val PREFS_NAME = "requested_permissions"
    }
}

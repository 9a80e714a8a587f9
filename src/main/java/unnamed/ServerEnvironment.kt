package unnamed

import android.content.Context

/** The server the app is set to: its region and scrum number (GT_DRIVER_BOX_PREF). */
class ServerEnvironment(context: Context) {
    private val preferences = DriverBoxPreferences(context)

    fun getServerRegionId(): Int = preferences.serverRegionId

    fun getScrumNumber(): String = preferences.scrumNumber.orEmpty()
}

package unnamed

import android.content.Context
import androidx.core.app.NotificationManagerCompat

/** Whether the driver allows the app's notifications. */
class NotificationPermissionChecker(private val context: Context) {
    fun areNotificationsEnabled(): Boolean {
        return NotificationManagerCompat.from(context).areNotificationsEnabled()
    }
}

package unnamed

import android.app.Notification

/**
 * Builds the app's notifications.
 */
interface NotificationController {

    /**
     * The ongoing notification a foreground service shows while it runs.
     */
    fun createNotification(): Notification
}

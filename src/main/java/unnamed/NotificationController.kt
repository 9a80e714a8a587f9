package unnamed

import android.app.Notification
import android.content.Intent

/**
 * Builds the app's notifications.
 */
interface NotificationController {

    /**
     * The ongoing notification a foreground service shows while it runs.
     */
    fun createNotification(): Notification

    /** Shows [body] under [title] on [notificationChannel]; tapping it starts [openIntent]. */
    fun show(notificationId: Int, notificationChannel: ChannelDescriptor, title: String, body: String?, openIntent: Intent)

    fun cancel(id: Int)

    fun cancelAll()

    fun areNotificationsEnabled(): Boolean
}

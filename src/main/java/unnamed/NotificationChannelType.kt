package unnamed

import com.veldevia.dbx.android.R

/**
 * Channels that are no driver alert: SERVICE holds the ongoing notification of the foreground
 * services (low importance, no sound).
 */
object NotificationChannelType {
    @JvmField
    val SERVICE = ChannelDescriptor("com.veldevia.notificationChannel.Foreground", R.string.notification_foreground)
}

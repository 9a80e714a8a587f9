package unnamed

import com.veldevia.dbx.android.R

/**
 * Notification channel for cancelled orders.
 */
object CancelledNotification : ChannelDescriptor(
    "com.veldevia.notificationChannel.Cancelled",
    R.string.notification_cancelled,
    R.raw.warning_sound
)

package unnamed

import com.veldevia.dbx.android.R

/**
 * Notification channel for order status changes.
 */
object StatusChangedChannel : ChannelDescriptor(
    "com.veldevia.notificationChannel.StatusChanged",
    R.string.notification_status_changed,
    null
)

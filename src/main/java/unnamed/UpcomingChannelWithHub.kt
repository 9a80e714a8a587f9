package unnamed

import com.veldevia.dbx.android.R

/**
 * Notification channel for upcoming orders while the hub is on; it has its own id and no sound of its own.
 */
object UpcomingChannelWithHub : ChannelDescriptor(
    "com.veldevia.notificationChannel.UpcomingHub",
    R.string.notification_upcoming_order,
    null
)

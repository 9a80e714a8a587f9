package unnamed

import com.veldevia.dbx.android.R

/**
 * Notification channel for upcoming orders.
 */
object UpcomingChannel : ChannelDescriptor(
    "com.veldevia.notificationChannel.Upcoming",
    R.string.notification_upcoming_order,
    R.raw.plus_one_ride
)

package unnamed

import com.veldevia.dbx.android.R

/**
 * Notification channel for urgent future orders.
 */
object UrgentFutureOrderChannel : ChannelDescriptor(
    "com.veldevia.notificationChannel.UrgentFutureOrder",
    R.string.notification_urgent_future_order,
    null,
    null,
)

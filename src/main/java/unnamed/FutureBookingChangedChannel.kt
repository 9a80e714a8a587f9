package unnamed

import com.veldevia.dbx.android.R

/**
 * Notification channel for changes to booked future orders.
 */
object FutureBookingChangedChannel : ChannelDescriptor(
    "com.veldevia.notificationChannel.FutureBookingChanged",
    R.string.notification_future_booking_update,
    null
)

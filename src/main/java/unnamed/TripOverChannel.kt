package unnamed

import com.veldevia.dbx.android.R

/**
 * Notification channel for the trip-is-over alert.
 */
object TripOverChannel : ChannelDescriptor(
    "com.veldevia.notificationChannel.TripOver",
    R.string.notification_trip_over,
    null
)

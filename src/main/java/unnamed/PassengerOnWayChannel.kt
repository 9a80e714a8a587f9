package unnamed

import com.veldevia.dbx.android.R

/**
 * Notification channel for the passenger-on-the-way alert.
 */
object PassengerOnWayChannel : ChannelDescriptor(
    "com.veldevia.notificationChannel.PassengerOnTheWay",
    R.string.notification_passenger_on_the_way,
    null
)

package unnamed

import com.veldevia.dbx.android.R

/**
 * Notification channel for incoming trip offers.
 */
object IncomingTripChannel : ChannelDescriptor(
    "com.veldevia.notificationChannel.IncomingTrip",
    R.string.notification_incoming_trip,
    R.raw.ride_offer
)

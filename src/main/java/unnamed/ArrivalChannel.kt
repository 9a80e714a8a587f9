package unnamed

import com.veldevia.dbx.android.R

/**
 * Notification channel for the about-to-arrive alert.
 */
object ArrivalChannel : ChannelDescriptor(
    "com.veldevia.notificationChannel.Arrival",
    R.string.notification_almost_there,
    R.raw.about_to_arrive
)

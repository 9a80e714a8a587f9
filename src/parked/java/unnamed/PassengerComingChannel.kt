package unnamed

import com.veldevia.dbx.android.R

/**
 * Notification channel for passenger-coming alerts that plays the doorbell sound.
 */
internal object PassengerComingChannel : ChannelDescriptor(
    id = "com.veldevia.notificationChannel.PassengerComing",
    nameRes = R.string.notification_passenger_coming,
    soundRes = R.raw.doorbell
)

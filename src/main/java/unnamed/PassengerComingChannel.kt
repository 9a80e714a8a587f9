/*
 * Notification channel descriptor for passenger-coming alerts, built from its channel id, a string
 * resource and the doorbell raw resource.
 */
package unnamed

import com.veldevia.dbx.android.R

internal object PassengerComingChannel : ChannelDescriptor(
    "com.veldevia.notificationChannel.PassengerComing",
    R.string.notification_passenger_coming,
    R.raw.doorbell
)

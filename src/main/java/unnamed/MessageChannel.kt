package unnamed

import com.veldevia.dbx.android.R

/**
 * Notification channel for messages to the driver.
 */
object MessageChannel : ChannelDescriptor(
    "com.veldevia.notificationChannel.DriverMessage",
    R.string.notification_driver_message,
    null
)

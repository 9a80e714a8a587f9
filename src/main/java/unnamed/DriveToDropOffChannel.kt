package unnamed

import com.veldevia.dbx.android.R

/**
 * Notification channel for the drive-to-drop-off alert.
 */
object DriveToDropOffChannel : ChannelDescriptor(
    "com.veldevia.notificationChannel.DriveToDropOff",
    R.string.notification_drive_to_drop_off,
    R.raw.recalculate_trip
)

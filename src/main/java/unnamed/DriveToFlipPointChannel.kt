/*
 * Shared notification channel descriptor, built from a fixed id string, a string resource and a
 * raw resource.
 */
package unnamed

import com.veldevia.dbx.android.R

object DriveToFlipPointChannel : ChannelDescriptor(
    "com.veldevia.notificationChannel.DriveToFlipPoint",
    R.string.notification_drive_to_flip_point,
    R.raw.recalculate_trip,
    null
)

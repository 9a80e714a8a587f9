/*
 * Singleton channel descriptor built from an id, a string resource, a raw resource and null.
 */
package unnamed

import com.veldevia.dbx.android.R

internal object DriveToDepotChannel : ChannelDescriptor(
    "com.veldevia.notificationChannel.DriveToDrop",
    R.string.notification_drive_to_depot,
    R.raw.recalculate_trip,
    null
)

/*
 * Declares the drive-to-pickup notification channel, with its title string and the
 * recalculate_trip raw resource.
 */
package unnamed

import com.veldevia.dbx.android.R

object DriveToPickupChannel : ChannelDescriptor(
        "com.veldevia.notificationChannel.DriveToPickup",
        R.string.notification_drive_to_pickup,
        R.raw.recalculate_trip)

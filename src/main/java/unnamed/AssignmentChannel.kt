package unnamed

import com.veldevia.dbx.android.R

/**
 * Notification channel for orders assigned to another driver.
 */
object AssignmentChannel : ChannelDescriptor(
    "com.veldevia.notificationChannel.Assignment",
    R.string.notification_assign_to_other_driver,
    R.raw.warning_sound
)

package unnamed

import com.veldevia.dbx.android.R

/**
 * Notification channel for assignment alerts while the hub is on; it has its own id and no sound of its own.
 */
object AssignmentChannelWithHub : ChannelDescriptor(
    "com.veldevia.notificationChannel.AssignmentHub",
    R.string.notification_assign_to_other_driver,
    null
)

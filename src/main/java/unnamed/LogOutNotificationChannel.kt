/*
 * Registers the log-out notification channel's id and title resource.
 */
package unnamed

import com.veldevia.dbx.android.R

object LogOutNotificationChannel : ChannelDescriptor(
    "com.veldevia.notificationChannel.LogOut",
    R.string.notification_log_out,
    null
)

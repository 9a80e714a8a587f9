package unnamed

import com.veldevia.dbx.android.R

/**
 * One shared instance. The name is a string resource id, and the third argument is null.
 */
object LogOutNotificationChannel : ChannelDescriptor(
    id = "com.veldevia.notificationChannel.LogOut",
    name = R.string.notification_log_out,
    null
)

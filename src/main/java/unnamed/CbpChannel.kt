package unnamed

import com.veldevia.dbx.android.R

/**
 * Notification channel for reached promotion (CBP) goals.
 */
object CbpChannel : ChannelDescriptor(
    "com.veldevia.notificationChannel.Cbp",
    R.string.notification_cbp_celebration,
    R.raw.goal_reached
)

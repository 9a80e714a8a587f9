/*
 * A single ChannelDescriptor built from a channel id string, a string resource, a raw resource and
 * null.
 */
package unnamed

import com.veldevia.dbx.android.R

object ConfirmedNotificationChannel : ChannelDescriptor(
    "com.veldevia.notificationChannel.confirmed",
    R.string.notification_confirmed,
    R.raw.gt_got_the_job,
    null
)

package unnamed

import com.veldevia.dbx.android.R

/**
 * The channel id identifies this channel. A different id makes it a separate channel. The fourth
 * argument is null.
 */
object ConfirmedNotificationChannel : ChannelDescriptor(
    channelId = "com.veldevia.notificationChannel.confirmed",
    channelNameStringId = R.string.notification_confirmed,
    customSoundId = R.raw.gt_got_the_job,
    null
)

package unnamed

import com.veldevia.dbx.android.R

/**
 * Notification channel for customer care messages.
 */
object CustomerCareChannel : ChannelDescriptor(
    "com.veldevia.notificationChannel.CustomerCare",
    R.string.notification_customer_care,
    null
)

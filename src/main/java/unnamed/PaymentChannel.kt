package unnamed

import com.veldevia.dbx.android.R

/**
 * Notification channel for payment updates.
 */
object PaymentChannel : ChannelDescriptor(
    "com.veldevia.notificationChannel.Payment",
    R.string.notification_payment,
    R.raw.gt_payment_accepted
)

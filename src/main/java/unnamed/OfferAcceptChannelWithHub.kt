package unnamed

import com.veldevia.dbx.android.R

/**
 * Notification channel for offers accepted by default while the hub is on; it has its own id and no sound of its own.
 */
object OfferAcceptChannelWithHub : ChannelDescriptor(
    "com.veldevia.notificationChannel.OfferAcceptHub",
    R.string.notification_offer_accepted,
    null
)

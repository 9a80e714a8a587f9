package unnamed

import com.veldevia.dbx.android.R

/**
 * Notification channel for offers accepted by default.
 */
object OfferAcceptChannel : ChannelDescriptor(
    "com.veldevia.notificationChannel.OfferAccept",
    R.string.notification_offer_accepted,
    R.raw.ride_offer_accept_by_default
)

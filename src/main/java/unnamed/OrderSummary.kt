package unnamed

import androidx.annotation.DrawableRes
import java.util.Date

/**
 * The rider block at the top of the order details list (RideDetailsViewHolder): who rides, how
 * they pay, when the pickup is scheduled, the cancel button and the call buttons.
 *
 * driver is the rider's name as the call options show it; onCallClick gets it with the phone.
 */
class OrderSummary(
    val driver: String?,
    val driverProfile: Profile,
    val cancellation: ActionButton?,
    val paymentText: String?,
    @DrawableRes val paymentIconRes: Int,
    val canCall: Boolean,
    val hasLargeCallButton: Boolean,
    val scheduledAt: Date?,
    val onCallClick: (Pair<String?, String?>) -> Unit,
) {
    /** The rider's profile as the block shows it. business is the company name of a business rider. */
    class Profile(
        val title: String?,
        val subtitle: String?,
        val callButtonText: String?,
        val business: String?,
        val imageUrl: String?,
        @DrawableRes val placeholderRes: Int,
        val phone: String?,
    )
}

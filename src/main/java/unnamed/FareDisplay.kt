package unnamed

import android.widget.ImageView

/**
 * An interface exposing methods to view and hide a display of fare details
 */
interface FareDisplay {

    /**
     * Shows the message [text]
     */
    fun showMessage(text: String)

    /**
     * Hide the fare icon
     */
    fun hideFare()
    /**
     * Shows the fare icon
     */
    fun showFare()
    /**
     * Returns the fare image, null while the view is gone
     */
    val fareImage: ImageView?
    /**
     * Clears the pending fare
     */
    fun clearFare()

    /**
     * Whether the fare is currently shown.
     */
    val isFareVisible: Boolean

    /**
     * Both amounts are plain Doubles; the currency symbol and region id are passed alongside them.
     */
    fun setFareDetails(
        driversFeeForFtrUser: Double,
        userFtrCoupon: Double,
        regionId: Int,
        currencySymbol: String
    ) {
    }

    fun refreshFare() {
    }

    fun showLoading()

}

package unnamed

import com.veldevia.dbx_lib.features.cbp.data.ConditionalPromotion

/**
 * App state and promotion helpers the CBP repository relies on.
 */
interface CbpUtils {
    /** The locale parameter sent with every promotions request. */
    fun getRequestParams(): String

    fun processPromotions(promos: List<ConditionalPromotion>): List<ConditionalPromotion>

    fun isAppInBackground(): Boolean

    fun isInRide(): Boolean

    fun hasActiveObservers(): Boolean

    fun clearCelebrations()

    fun isEligibleForRefresh(promo: ConditionalPromotion): Boolean
}

package unnamed

import com.veldevia.dbx_lib.features.cbp.data.ConditionalPromotion
import io.reactivex.rxjava3.core.Observable

/**
 * Local store of the driver's conditional promotions (CBP) and of the ids already seen.
 */
interface CbpStorage {
    fun savePromotion(promo: ConditionalPromotion)

    fun savePromotions(promos: List<ConditionalPromotion>)

    /** Ids of the promotions the driver has seen; emits again when the set changes. */
    fun getSeenIds(): Observable<Set<Int>>
}

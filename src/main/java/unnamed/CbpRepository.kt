/*
 * Declares the operations the promotions screens and the active-promotions updates rely on. These
 * are one-shot and streamed loads returning LoadCBPResult or promotion lists, details refresh,
 * push handling, and starting and stopping the active updates.
 */
package unnamed

import com.veldevia.dbx_lib.features.cbp.data.CBPStatusUpdatePushMessage
import com.veldevia.dbx_lib.features.cbp.data.ConditionalPromotion
import com.veldevia.dbx_lib.features.cbp.data.LoadCBPResult
import io.reactivex.rxjava3.core.Observable

/**
 * The driver's conditional promotions (CBP): loading, caching and the active-promotions updates
 * (ActivePromotionsManager implements it).
 */
interface CbpRepository {
    fun cachePromotion(promo: ConditionalPromotion)

    fun isFeatureEnabled(): Boolean

    fun getCurrentPromotions(): Observable<LoadCBPResult>

    fun onActivePromotionsPush(message: CBPStatusUpdatePushMessage)

    fun getPastPromotions(): Observable<LoadCBPResult>

    fun stopActivePromotionsUpdates()

    fun getMessages(): Observable<String>

    fun getUnseenCount(): Observable<Int>

    fun startActivePromotionsUpdates()

    fun applyPendingChanges()

    fun updatePromoDetails(promo: ConditionalPromotion): Observable<ConditionalPromotion>

    fun savePromotions(promos: List<ConditionalPromotion>)

    fun getPromotionsStream(): Observable<List<ConditionalPromotion>>

    /**
     * The default members route through abstract ones: canShow follows isFeatureEnabled,
     * promotions returns getPromotionsStream, and clear saves an empty list through
     * savePromotions.
     */
    fun canShow(): Boolean = isFeatureEnabled()

    fun promotions(): Observable<List<ConditionalPromotion>> = getPromotionsStream()

    /** Forgets the promotions kept. */
    fun clear() = savePromotions(emptyList())
}

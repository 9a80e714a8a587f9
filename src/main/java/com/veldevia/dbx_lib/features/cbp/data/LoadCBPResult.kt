/*
 * Models a promotion load outcome as a list of promotions, an error, or nothing loaded.
 */
package com.veldevia.dbx_lib.features.cbp.data

sealed class LoadCBPResult {
    class Success(val promos: List<ConditionalPromotion>) : LoadCBPResult()
    class Failed(val error: ConditionalPromotionsError) : LoadCBPResult()
    object None : LoadCBPResult()
}

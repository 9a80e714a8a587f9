package com.veldevia.dbx_lib.features.routing

import io.reactivex.rxjava3.functions.Predicate as FilterPredicate
/**
 * Allows ETA update requests only when the order is active.
 */
object RequestOrderActiveFilter : FilterPredicate<ETARepository.UpdateEtaParams> {
    /**
     * The flag is computed from the order status when RequestParamsMapper builds the params.
     */
    fun isActive(params: ETARepository.UpdateEtaParams): Boolean = params.isOrderActive

    override fun test(t: ETARepository.UpdateEtaParams): Boolean = isActive(t)
}

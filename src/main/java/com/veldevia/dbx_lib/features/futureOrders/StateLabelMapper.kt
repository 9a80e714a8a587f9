package com.veldevia.dbx_lib.features.futureOrders

import io.reactivex.rxjava3.functions.Function

/**
 * Mapper that converts a ranking limit state to its label.
 */
internal object StateLabelMapper : Function<FutureOrdersViewModel.RankingLimitState, String> {
    /**
     * Returns the state's own label unchanged, with no formatting or fallback.
     */
    override fun apply(it: FutureOrdersViewModel.RankingLimitState) = it.message
}

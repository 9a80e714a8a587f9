package com.veldevia.dbx_lib.features.futureOrders

import io.reactivex.rxjava3.functions.Predicate

/**
 * Predicate that matches the Blocked and Limited ranking limit states.
 */
internal object TerminalStatePredicate : Predicate<FutureOrdersViewModel.RankingLimitState> {
    /**
     * Any other RankingLimitState subtype fails, so a new terminal subtype must be added here.
     */
    override fun test(it: FutureOrdersViewModel.RankingLimitState) = it is FutureOrdersViewModel.RankingLimitState.Blocked ||
            it is FutureOrdersViewModel.RankingLimitState.Limited
}

package com.veldevia.dbx_lib.features.futureOrders

import io.reactivex.rxjava3.functions.Predicate
import com.veldevia.dbx_lib.model.FutureBookingOrder

/**
 * Predicate to filter pairs where count is positive.
 */
internal object PositiveCountPredicate : Predicate<Pair<List<FutureBookingOrder>, Int>> {
    /**
     * Only the count is checked; zero or negative fails, the list is ignored.
     */
    override fun test(it: Pair<List<FutureBookingOrder>, Int>) = it.second > 0
}

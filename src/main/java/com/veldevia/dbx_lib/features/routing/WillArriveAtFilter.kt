/*
 * Passes an ETA-and-order pair only when the order's willArriveAt is non-null.
 */
package com.veldevia.dbx_lib.features.routing

import io.reactivex.rxjava3.functions.Predicate as FilterPredicate
import com.veldevia.dbx_lib.features.directions.EstimatedTimeArrival
import com.veldevia.dbx_lib.model.Order

/**
 * Ensures the order contains a willArriveAt timestamp before processing.
 */
object WillArriveAtFilter : FilterPredicate<Pair<EstimatedTimeArrival, Order>> {
    fun hasWillArriveAt(mutablePair: Pair<EstimatedTimeArrival, Order>): Boolean {
        // The ETA is not examined, so a failed ETA still passes as long as the order carries
        // willArriveAt.
        return mutablePair.second.willArriveAt != null
    }

    override fun test(t: Pair<EstimatedTimeArrival, Order>): Boolean = hasWillArriveAt(t)
}

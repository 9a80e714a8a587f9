package com.veldevia.dbx_lib.features.routing

import io.reactivex.rxjava3.functions.Predicate as FilterPredicate
import com.veldevia.dbx_lib.model.Order

/**
 * Filters flows where an order has no stop points or already uses the new order structure.
 */
object StopPointsOrNewStructureFilter : FilterPredicate<Pair<Long, Order>> {
    /**
     * Passes when the order has no stop points, or whenever it uses the new structure. An order
     * with stops on the old structure is the only case rejected.
     */
    fun isWithoutStopsOrNewStructure(mutablePair: Pair<Long, Order>): Boolean {
        return !mutablePair.second.hasStopPoints() || mutablePair.second.isNewOrderStructure
    }

    override fun test(t: Pair<Long, Order>): Boolean = isWithoutStopsOrNewStructure(t)
}

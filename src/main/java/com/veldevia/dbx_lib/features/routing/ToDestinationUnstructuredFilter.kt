package com.veldevia.dbx_lib.features.routing

import io.reactivex.rxjava3.functions.Predicate as FilterPredicate
import com.veldevia.dbx_lib.features.routing.ETARepository.NavigationMode
import com.veldevia.dbx_lib.model.Order
import unnamed.requiresMultiStop

/**
 * Accepts orders routed to the destination that do not require the new multi stop structure.
 */
class ToDestinationUnstructuredFilter constructor(
    private val mode: NavigationMode,
) : FilterPredicate<Order> {

    /**
     * Exact complement of ToDestinationStructuredFilter in TO_DESTINATION mode. Every order is
     * rejected in the other modes.
     */
    fun isUnstructuredToDestination(order: Order): Boolean =
        mode === NavigationMode.TO_DESTINATION && !order.requiresMultiStop

    override fun test(t: Order): Boolean = isUnstructuredToDestination(t)
}

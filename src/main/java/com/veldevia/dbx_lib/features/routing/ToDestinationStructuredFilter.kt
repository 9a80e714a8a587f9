/*
 * Passes an order only when the constructor mode is TO_DESTINATION and the order requires
 * multi-stop handling.
 */
package com.veldevia.dbx_lib.features.routing

import io.reactivex.rxjava3.functions.Predicate as FilterPredicate
import com.veldevia.dbx_lib.features.routing.ETARepository.NavigationMode
import com.veldevia.dbx_lib.model.Order
import unnamed.requiresMultiStop

/**
 * Accepts orders routed to the destination that require the multi stop handling.
 */
class ToDestinationStructuredFilter constructor(
    private val mode: NavigationMode,
) : FilterPredicate<Order> {

    /**
     * The mode is checked first, so requiresMultiStop is never evaluated in any other mode.
     */
    fun isStructuredToDestination(order: Order): Boolean =
        mode === NavigationMode.TO_DESTINATION && order.requiresMultiStop

    override fun test(t: Order): Boolean = isStructuredToDestination(t)
}

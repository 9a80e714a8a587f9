/*
 * Passes orders while the constructor mode is any mode except ADR, making it the complement of
 * AdrOrderFilter.
 */
package com.veldevia.dbx_lib.features.routing

import io.reactivex.rxjava3.functions.Predicate as FilterPredicate
import com.veldevia.dbx_lib.features.routing.ETARepository.NavigationMode
import com.veldevia.dbx_lib.model.Order

/**
 * Accepts orders for navigation modes other than ADR.
 */
class NonAdrOrderFilter constructor(
    private val mode: NavigationMode,
) : FilterPredicate<Order> {

    /**
     * The order is ignored, so only the mode decides.
     */
    fun isNonAdr(order: Order): Boolean = mode !== NavigationMode.ADR

    override fun test(t: Order): Boolean = isNonAdr(t)
}

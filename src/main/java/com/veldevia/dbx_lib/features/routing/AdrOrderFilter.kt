/*
 * Lets orders through only while the mode given at construction is ADR.
 */
package com.veldevia.dbx_lib.features.routing

import io.reactivex.rxjava3.functions.Predicate as FilterPredicate
import com.veldevia.dbx_lib.features.routing.ETARepository.NavigationMode
import com.veldevia.dbx_lib.model.Order

/**
 * Filters orders relevant to the ADR navigation mode.
 */
class AdrOrderFilter constructor(
    private val mode: NavigationMode,
) : FilterPredicate<Order> {

    /**
     * The order is never read, so one instance gives every order the same answer.
     */
    fun isAdrOrder(order: Order): Boolean = mode === NavigationMode.ADR

    override fun test(t: Order): Boolean = isAdrOrder(t)
}

/*
 * Passes only orders whose id matches the id given at construction.
 */
package com.veldevia.dbx_lib.features.routing

import io.reactivex.rxjava3.functions.Predicate as FilterPredicate
import com.veldevia.dbx_lib.model.Order

/**
 * Accepts only orders with the given id.
 */
class OrderIdFilter constructor(
    private val orderId: Int,
) : FilterPredicate<Order> {

    /**
     * This is a plain Int equality check.
     */
    fun matchesId(order: Order): Boolean = order.id == orderId

    override fun test(t: Order): Boolean = matchesId(t)
}

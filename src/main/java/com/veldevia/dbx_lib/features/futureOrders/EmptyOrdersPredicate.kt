/*
 * Matches successful responses whose order list is null or empty; a failed response never matches,
 * whatever orders it holds.
 */
package com.veldevia.dbx_lib.features.futureOrders

import unnamed.FutureOrdersResponse
import io.reactivex.rxjava3.functions.Predicate

internal object EmptyOrdersPredicate : Predicate<FutureOrdersResponse> {
    override fun test(it: FutureOrdersResponse) = it.ok()
        && it.orders.isNullOrEmpty()
}

/*
 * Rx predicate passing only ok() responses whose orders list is neither null nor empty.
 */
package com.veldevia.dbx_lib.features.futureOrders

import unnamed.FutureOrdersResponse
import io.reactivex.rxjava3.functions.Predicate

internal object HasItemsFilter : Predicate<FutureOrdersResponse> {
    override fun test(it: FutureOrdersResponse) =
        it.ok() && !it.orders.isNullOrEmpty()
}

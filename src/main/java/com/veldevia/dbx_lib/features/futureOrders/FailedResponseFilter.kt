/*
 * Rx predicate that passes a future orders response only when its ok() returns false.
 */
package com.veldevia.dbx_lib.features.futureOrders

import unnamed.FutureOrdersResponse
import io.reactivex.rxjava3.functions.Predicate

internal object FailedResponseFilter : Predicate<FutureOrdersResponse> {
    override fun test(it: FutureOrdersResponse) =
        !it.ok()
}

package com.veldevia.dbx_lib.features.futureOrders

import unnamed.FutureOrdersResponse
import io.reactivex.rxjava3.functions.Predicate

/**
 * Predicate for successful future orders response.
 */
internal object SuccessPredicate : Predicate<FutureOrdersResponse> {
    /**
     * Same test as ResultOkPredicate; success is whatever the response's ok() reports.
     */
    override fun test(it: FutureOrdersResponse) = it.ok()
}

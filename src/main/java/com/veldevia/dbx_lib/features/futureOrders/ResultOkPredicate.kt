/*
 * Passes a response only when its ok() check holds, rejecting every failed response.
 */
package com.veldevia.dbx_lib.features.futureOrders

import unnamed.FutureOrdersResponse
import io.reactivex.rxjava3.functions.Predicate

/**
 * Predicate for successful response.
 */
internal object ResultOkPredicate : Predicate<FutureOrdersResponse> {
    override fun test(it: FutureOrdersResponse) = it.ok()
}

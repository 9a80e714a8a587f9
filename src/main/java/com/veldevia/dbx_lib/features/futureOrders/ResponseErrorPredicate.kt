/*
 * Matches responses whose throwable is a ResponseException; a null throwable or any other error
 * type fails the test.
 */
package com.veldevia.dbx_lib.features.futureOrders

import com.veldevia.dbx_lib.transport.retrofit.ResponseException
import unnamed.FutureOrdersResponse
import io.reactivex.rxjava3.functions.Predicate

internal object ResponseErrorPredicate : Predicate<FutureOrdersResponse> {
    override fun test(it: FutureOrdersResponse) = it.throwable != null &&
            it.throwable is ResponseException
}

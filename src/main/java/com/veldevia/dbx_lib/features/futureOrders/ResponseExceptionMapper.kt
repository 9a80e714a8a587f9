/*
 * Casts a response's throwable to ResponseException; a null or differently typed throwable makes
 * the cast throw, the case ResponseErrorPredicate rejects.
 */
package com.veldevia.dbx_lib.features.futureOrders

import com.veldevia.dbx_lib.transport.retrofit.ResponseException
import io.reactivex.rxjava3.functions.Function
import unnamed.FutureOrdersResponse

internal object ResponseExceptionMapper : Function<FutureOrdersResponse, ResponseException> {
    override fun apply(it: FutureOrdersResponse) = it.throwable as ResponseException
}

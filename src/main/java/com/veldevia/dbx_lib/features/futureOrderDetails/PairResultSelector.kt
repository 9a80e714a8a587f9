/*
 * RxJava mapper that keeps the accept response, the first component of a pair with order details,
 * and drops the details.
 */
package com.veldevia.dbx_lib.features.futureOrderDetails

import io.reactivex.rxjava3.functions.Function
import com.veldevia.dbx_lib.model.FutureBookingOrderDetails
import unnamed.AcceptResponse

object PairResultSelector :
    Function<Pair<AcceptResponse, FutureBookingOrderDetails>, AcceptResponse> {
    override fun apply(it: Pair<AcceptResponse, FutureBookingOrderDetails>): AcceptResponse {
        return it.first
    }
}

package com.veldevia.dbx_lib.features.futureOrderDetails

import com.veldevia.dbx_lib.model.FutureBookingOrderDetails
import unnamed.AcceptResponse
import unnamed.Function

/**
 * Keeps the accept response from a response and details pair and drops the details.
 */
object PairResultSelector :
    Function<Pair<AcceptResponse, FutureBookingOrderDetails>, AcceptResponse> {
    override fun apply(it: Pair<AcceptResponse, FutureBookingOrderDetails>): AcceptResponse {
        return it.first
    }
}

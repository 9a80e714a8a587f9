/*
 * RxJava predicate that passes only order details that have no line trip.
 */
package com.veldevia.dbx_lib.features.futureOrderDetails

import com.veldevia.dbx_lib.model.FutureBookingOrderDetails
import io.reactivex.rxjava3.functions.Predicate

object NoLineTripFilter : Predicate<FutureBookingOrderDetails> {
    override fun test(details: FutureBookingOrderDetails): Boolean {
        return details.lineTrip == null
    }
}

/*
 * RxJava predicate that passes only order details whose line trip is set.
 */
package com.veldevia.dbx_lib.features.futureOrderDetails

import com.veldevia.dbx_lib.model.FutureBookingOrderDetails
import io.reactivex.rxjava3.functions.Predicate

object HasLineTripFilter : Predicate<FutureBookingOrderDetails> {
    override fun test(details: FutureBookingOrderDetails): Boolean {
        return details.lineTrip != null
    }
}

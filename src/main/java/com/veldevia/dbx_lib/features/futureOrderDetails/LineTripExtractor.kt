/*
 * RxJava mapper that pulls the line trip out of order details; the result is nullable, like the
 * model's lineTrip property.
 */
package com.veldevia.dbx_lib.features.futureOrderDetails

import io.reactivex.rxjava3.functions.Function
import com.veldevia.dbx_lib.model.FutureBookingOrderDetails
import com.veldevia.dbx_lib.model.FutureBookingTrip

object LineTripExtractor : Function<FutureBookingOrderDetails, FutureBookingTrip?> {
    override fun apply(it: FutureBookingOrderDetails): FutureBookingTrip? {
        return it.lineTrip
    }
}

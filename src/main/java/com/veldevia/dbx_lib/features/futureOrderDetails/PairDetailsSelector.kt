/*
 * RxJava mapper that takes a pair of a Unit signal and order details and keeps only the details,
 * its second component.
 */
package com.veldevia.dbx_lib.features.futureOrderDetails

import com.veldevia.dbx_lib.model.FutureBookingOrderDetails
import io.reactivex.rxjava3.functions.Function

object PairDetailsSelector :
    Function<Pair<Unit, FutureBookingOrderDetails>, FutureBookingOrderDetails> {
    override fun apply(it: Pair<Unit, FutureBookingOrderDetails>): FutureBookingOrderDetails {
        return it.second
    }
}

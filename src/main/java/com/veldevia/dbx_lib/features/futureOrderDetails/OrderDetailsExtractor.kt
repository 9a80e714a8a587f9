/*
 * RxJava mapper that unwraps a FutureOrderDetails into the FutureBookingOrderDetails held in its
 * orderDetails property.
 */
package com.veldevia.dbx_lib.features.futureOrderDetails

import com.veldevia.dbx_lib.model.FutureBookingOrderDetails
import io.reactivex.rxjava3.functions.Function
import unnamed.FutureOrderDetails

object OrderDetailsExtractor : Function<FutureOrderDetails, FutureBookingOrderDetails> {
    override fun apply(it: FutureOrderDetails): FutureBookingOrderDetails {
        return it.orderDetails
    }
}

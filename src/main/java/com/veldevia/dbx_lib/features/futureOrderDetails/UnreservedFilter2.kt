/*
 * RxJava predicate that passes only order details whose isReserved flag is false, dropping
 * reserved orders.
 */
package com.veldevia.dbx_lib.features.futureOrderDetails

import io.reactivex.rxjava3.functions.Predicate
import com.veldevia.dbx_lib.model.FutureBookingOrderDetails

object UnreservedFilter2 : Predicate<FutureBookingOrderDetails> {
    override fun test(details: FutureBookingOrderDetails): Boolean {
        return !details.isReserved
    }
}

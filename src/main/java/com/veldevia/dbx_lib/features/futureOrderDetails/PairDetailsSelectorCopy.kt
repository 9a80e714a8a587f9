/*
 * RxJava mapper that reduces a pair of a Unit signal and order details to the details, which are
 * its second component.
 */
package com.veldevia.dbx_lib.features.futureOrderDetails

import io.reactivex.rxjava3.functions.Function
import com.veldevia.dbx_lib.model.FutureBookingOrderDetails

object PairDetailsSelectorCopy :
    Function<Pair<Unit, FutureBookingOrderDetails>, FutureBookingOrderDetails> {
    override fun apply(it: Pair<Unit, FutureBookingOrderDetails>): FutureBookingOrderDetails {
        return it.second
    }
}

package com.veldevia.dbx_lib.features.futureOrderDetails

import com.veldevia.dbx_lib.model.FutureBookingOrderDetails
import unnamed.Function

/**
 * Behaves like PairDetailsSelector: drops the Unit and returns the details.
 */
object PairDetailsSelectorCopy :
    Function<Pair<Unit, FutureBookingOrderDetails>, FutureBookingOrderDetails> {
    override fun apply(it: Pair<Unit, FutureBookingOrderDetails>): FutureBookingOrderDetails {
        return it.second
    }
}

package com.veldevia.dbx_lib.features.futureOrders

import io.reactivex.rxjava3.functions.Predicate
import com.veldevia.dbx_lib.model.FutureBookingOrder

/**
 * Predicate: returns true for orders that are locked without restrictions.
 * @see Predicate
 */
object LockedOrderFilter2 : Predicate<FutureBookingOrder> {
    /**
     * Reads only the order's isLockedWithoutRestrictions flag.
     */
    override fun test(it: FutureBookingOrder) = it.isLockedWithoutRestrictions
}

package com.veldevia.dbx_lib.features.futureOrders

import com.veldevia.dbx_lib.model.FutureBookingOrder
import unnamed.Predicate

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

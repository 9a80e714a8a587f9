package com.veldevia.dbx_lib.features.futureOrders

import com.veldevia.dbx_lib.model.FutureBookingOrder
import unnamed.Predicate

/**
 * Keeps every order that is not LOCKED; a LOCKED order passes only when it has restrictions.
 */
internal object LockedOrderFilter : Predicate<FutureBookingOrder> {
    override fun test(item: FutureBookingOrder): Boolean =
        item.futureOrderType != FutureBookingOrder.Type.LOCKED || item.hasRestrictions()
}

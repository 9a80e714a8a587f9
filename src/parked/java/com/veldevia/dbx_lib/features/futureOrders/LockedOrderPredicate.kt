package com.veldevia.dbx_lib.features.futureOrders

import com.veldevia.dbx_lib.model.FutureBookingOrder
import unnamed.Predicate

/**
 * Predicate to check if order is locked.
 */
internal object LockedOrderPredicate : Predicate<FutureBookingOrder> {
    /**
     * Exact complement of NotLockedOrderPredicate; keep both in step.
     */
    override fun test(it: FutureBookingOrder) = 
        it.futureOrderType == FutureBookingOrder.Type.LOCKED
}

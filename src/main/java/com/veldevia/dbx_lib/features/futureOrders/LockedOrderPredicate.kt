package com.veldevia.dbx_lib.features.futureOrders

import io.reactivex.rxjava3.functions.Predicate
import com.veldevia.dbx_lib.model.FutureBookingOrder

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

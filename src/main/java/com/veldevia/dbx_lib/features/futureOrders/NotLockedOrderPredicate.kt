package com.veldevia.dbx_lib.features.futureOrders

import com.veldevia.dbx_lib.model.FutureBookingOrder
import io.reactivex.rxjava3.functions.Predicate

/**
 * Predicate to check if order is not locked.
 */
internal object NotLockedOrderPredicate : Predicate<FutureBookingOrder> {
    /**
     * Every type other than LOCKED passes.
     */
    override fun test(it: FutureBookingOrder) = 
        it.futureOrderType != FutureBookingOrder.Type.LOCKED
}

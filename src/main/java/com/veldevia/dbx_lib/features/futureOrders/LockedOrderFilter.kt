/*
 * Rx predicate that drops LOCKED orders unless they have restrictions, while every order of
 * another type passes.
 */
package com.veldevia.dbx_lib.features.futureOrders

import io.reactivex.rxjava3.functions.Predicate
import com.veldevia.dbx_lib.model.FutureBookingOrder

internal object LockedOrderFilter : Predicate<FutureBookingOrder> {
    override fun test(item: FutureBookingOrder): Boolean =
        item.futureOrderType != FutureBookingOrder.Type.LOCKED || item.hasRestrictions()
}

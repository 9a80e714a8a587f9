/*
 * RxJava Predicate that keeps an (EstimatedTimeArrival, Order) pair only when the order's status
 * equals Confirmed; the ETA half is not read and passes through untouched.
 */
package com.veldevia.dbx_lib.features.driver_not_moving

import io.reactivex.rxjava3.functions.Predicate
import com.veldevia.dbx_lib.features.directions.EstimatedTimeArrival
import com.veldevia.dbx_lib.model.Order

internal object ConfirmedOrderFilter :
    Predicate<Pair<EstimatedTimeArrival, Order>> {

    fun isConfirmed(it: Pair<EstimatedTimeArrival, Order>): Boolean {
        val order = it.second
        val status = order.status

        return status == Order.OrderStatus.Confirmed
    }

    override fun test(t: Pair<EstimatedTimeArrival, Order>): Boolean {
        return isConfirmed(t)
    }
}

/*
 * Keeps an (EstimatedTimeArrival, Order) pair only when the order's isFutureRide is false; a
 * future-ride order drops the pair, and the ETA half is never read.
 */
package com.veldevia.dbx_lib.features.driver_not_moving

import io.reactivex.rxjava3.functions.Predicate
import com.veldevia.dbx_lib.features.directions.EstimatedTimeArrival
import com.veldevia.dbx_lib.model.Order

internal object NotFutureRideFilter :
    Predicate<Pair<EstimatedTimeArrival, Order>> {

    fun isNotFutureRide(it: Pair<EstimatedTimeArrival, Order>): Boolean {
        val order = it.second
        val isFurtureRide = order.isFutureRide

        return !isFurtureRide
    }

    override fun test(t: Pair<EstimatedTimeArrival, Order>): Boolean {
        return isNotFutureRide(t)
    }
}

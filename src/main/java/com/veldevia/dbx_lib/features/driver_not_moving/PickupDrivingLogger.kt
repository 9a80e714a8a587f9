/*
 * Writes a fixed log line saying the driver is driving to pickup and the order is not a future
 * ride; the message text is the same whatever pair is passed in.
 */
package com.veldevia.dbx_lib.features.driver_not_moving

import com.veldevia.dbx_lib.features.directions.EstimatedTimeArrival
import com.veldevia.dbx_lib.model.Order
import unnamed.AppLogger
import io.reactivex.rxjava3.functions.Consumer

internal object PickupDrivingLogger :
    Consumer<Pair<EstimatedTimeArrival, Order>> {

    fun logPickupDriving(it: Pair<EstimatedTimeArrival, Order>) {
        AppLogger.log("driver driving to pickup. is not future order")
    }

    override fun accept(t: Pair<EstimatedTimeArrival, Order>) {
        logPickupDriving(t)
    }
}

package com.veldevia.dbx_lib.features.routing

import io.reactivex.rxjava3.functions.Function as MapFunction
import com.veldevia.dbx_lib.model.Order
import com.veldevia.dbx_lib.model.TitledLocation

/**
 * Extracts the pickup location from an order or returns an empty location when missing.
 */
object PickupLocationMapper : MapFunction<Order, TitledLocation> {
    fun getPickupOrEmpty(order: Order): TitledLocation {
        val pickupLocation = order.pickupLocation
        // A missing pickup becomes a new empty TitledLocation, so downstream steps never receive
        // null here.
        return if (pickupLocation != null) {
            pickupLocation
        } else {
            TitledLocation()
        }
    }

    override fun apply(t: Order): TitledLocation = getPickupOrEmpty(t)
}

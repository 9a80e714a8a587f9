/*
 * Maps an (ETA, order) pair to an Int pair of the ETA's distance and duration; the order is
 * ignored.
 */
package com.veldevia.dbx_lib.features.driver_not_moving

import io.reactivex.rxjava3.functions.Function
import com.veldevia.dbx_lib.features.directions.EstimatedTimeArrival
import com.veldevia.dbx_lib.model.Order

internal object EtaDistanceDurationMapper :
    Function<Pair<EstimatedTimeArrival, Order>, Pair<Int, Int>> {

    fun toDistanceDuration(it: Pair<EstimatedTimeArrival, Order>): Pair<Int, Int> {
        val eta = it.first
        val distance = eta.distanceInMeters
        val duration = eta.durationInSeconds

        // Position matters: first is meters and second is seconds, so 1200 m and 300 s give
        // Pair(1200, 300), the layout NewEtaLogger reads.
        return Pair(distance, duration)
    }

    override fun apply(t: Pair<EstimatedTimeArrival, Order>): Pair<Int, Int> {
        return toDistanceDuration(t)
    }
}

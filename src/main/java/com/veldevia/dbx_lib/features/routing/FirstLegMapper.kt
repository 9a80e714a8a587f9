/*
 * Replaces a multi-leg ETA with its first leg and passes any other ETA through as the same
 * instance.
 */
package com.veldevia.dbx_lib.features.routing

import com.veldevia.dbx_lib.features.directions.EstimatedTimeArrival
import io.reactivex.rxjava3.functions.Function as MapFunction

/**
 * Extracts the first leg from an ETA when legs are available.
 */
object FirstLegMapper : MapFunction<EstimatedTimeArrival, EstimatedTimeArrival> {
    fun toFirstLeg(arrival: EstimatedTimeArrival): EstimatedTimeArrival {
        return if (arrival.hasMultipleLegs())
            // Both legs and leg 0 are force-unwrapped, so this throws if hasMultipleLegs() is true
            // but legs or its first entry is null.
            arrival.legs!!.get(0)!!
        else
            arrival
    }

    override fun apply(t: EstimatedTimeArrival): EstimatedTimeArrival = toFirstLeg(t)
}

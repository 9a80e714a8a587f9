/*
 * Turns each ETA into an Int.
 */
package com.veldevia.dbx_lib.features.routing

import com.veldevia.dbx_lib.features.directions.EstimatedTimeArrival
import io.reactivex.rxjava3.functions.Function as MapFunction

/**
 * Extracts numeric distance from an EstimatedTimeArrival result.
 */
object EtaValueMapper : MapFunction<EstimatedTimeArrival, Int> {
    /**
     * The value comes from getDistanceInMeters(); duration is not used.
     */
    fun extractValue(result: EstimatedTimeArrival): Int = result.getDistanceInMeters()

    override fun apply(t: EstimatedTimeArrival): Int = extractValue(t)
}

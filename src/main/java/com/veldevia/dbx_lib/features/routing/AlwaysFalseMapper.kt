/*
 * Replaces each ETA emission with the constant false.
 */
package com.veldevia.dbx_lib.features.routing

import com.veldevia.dbx_lib.features.directions.EstimatedTimeArrival
import io.reactivex.rxjava3.functions.Function as MapFunction

/**
 * Maps any ETA to false.
 */
object AlwaysFalseMapper : MapFunction<EstimatedTimeArrival, Boolean> {
    /**
     * The arrival is never read, so neither success nor failure changes the result.
     */
    fun toFalse(arrival: EstimatedTimeArrival): Boolean = false

    override fun apply(t: EstimatedTimeArrival): Boolean = toFalse(t)
}

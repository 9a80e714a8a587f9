/*
 * Returns each ETA unchanged.
 */
package com.veldevia.dbx_lib.features.routing

import com.veldevia.dbx_lib.features.directions.EstimatedTimeArrival
import io.reactivex.rxjava3.functions.Function as MapFunction

/**
 * Returns the incoming ETA instance without transformation.
 */
object IdentityEtaMapper : MapFunction<EstimatedTimeArrival, EstimatedTimeArrival> {
    /**
     * The same instance is returned without a copy, so later changes to it are visible to every
     * holder.
     */
    fun identity(result: EstimatedTimeArrival): EstimatedTimeArrival = result

    override fun apply(t: EstimatedTimeArrival): EstimatedTimeArrival = identity(t)
}

/*
 * Replaces each ETA-and-order pair with the constant true.
 */
package com.veldevia.dbx_lib.features.routing

import io.reactivex.rxjava3.functions.Function as MapFunction
import com.veldevia.dbx_lib.features.directions.EstimatedTimeArrival
import com.veldevia.dbx_lib.model.Order

/**
 * Maps any ETA and order pair to true.
 */
object AlwaysTrueMapper : MapFunction<Pair<EstimatedTimeArrival, Order>, Boolean> {
    /**
     * Neither element of the pair is read, so a failed ETA or any order still maps to true.
     */
    fun toTrue(eta: Pair<EstimatedTimeArrival, Order>): Boolean = true

    override fun apply(t: Pair<EstimatedTimeArrival, Order>): Boolean = toTrue(t)
}

/*
 * Keeps the ETA from each ETA-and-order pair and drops the order.
 */
package com.veldevia.dbx_lib.features.routing

import io.reactivex.rxjava3.functions.Function as MapFunction
import com.veldevia.dbx_lib.features.directions.EstimatedTimeArrival
import com.veldevia.dbx_lib.model.Order

/**
 * Extracts the ETA from a pair combining ETA and order information.
 */
object PairEtaExtractor :
    MapFunction<Pair<EstimatedTimeArrival, Order>, EstimatedTimeArrival> {
    /**
     * The order is discarded here, so any check that needs it has to run before this mapping.
     */
    fun extractEta(mutablePair: Pair<EstimatedTimeArrival, Order>): EstimatedTimeArrival =
        mutablePair.first

    override fun apply(t: Pair<EstimatedTimeArrival, Order>): EstimatedTimeArrival =
        extractEta(t)
}

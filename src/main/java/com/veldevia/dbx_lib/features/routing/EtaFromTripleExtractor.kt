/*
 * Reduces a pair of (triple, order) to the ETA stored first in the triple.
 */
package com.veldevia.dbx_lib.features.routing

import io.reactivex.rxjava3.functions.Function as MapFunction
import com.veldevia.dbx_lib.features.directions.EstimatedTimeArrival
import com.veldevia.dbx_lib.model.Order
import com.veldevia.dbx_lib.model.TitledLocation

/**
 * Maps the nested triple down to its ETA component.
 */
object EtaFromTripleExtractor :
    MapFunction<Pair<Triple<EstimatedTimeArrival, TitledLocation, Boolean>, Order>, EstimatedTimeArrival> {
    /**
     * The first step selects the triple and the second selects its ETA; the TitledLocation,
     * Boolean flag and Order are all discarded.
     */
    fun extractEta(mutablePair: Pair<Triple<EstimatedTimeArrival, TitledLocation, Boolean>, Order>): EstimatedTimeArrival =
        mutablePair.first.first

    override fun apply(t: Pair<Triple<EstimatedTimeArrival, TitledLocation, Boolean>, Order>): EstimatedTimeArrival =
        extractEta(t)
}

/*
 * Keeps an ETA only when its isSuccess flag is set.
 */
package com.veldevia.dbx_lib.features.routing

import com.veldevia.dbx_lib.features.directions.EstimatedTimeArrival
import io.reactivex.rxjava3.functions.Predicate as FilterPredicate

/**
 * Accepts successful EstimatedTimeArrival responses.
 */
object EtaValidPredicate : FilterPredicate<EstimatedTimeArrival> {
    /**
     * This is the exact negation of InvalidEtaFilter, so the two split a stream cleanly.
     */
    fun isValid(arrival: EstimatedTimeArrival): Boolean = arrival.isSuccess

    override fun test(t: EstimatedTimeArrival): Boolean = isValid(t)
}

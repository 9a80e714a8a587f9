/*
 * Keeps only ETAs whose isSuccess flag is false.
 */
package com.veldevia.dbx_lib.features.routing

import com.veldevia.dbx_lib.features.directions.EstimatedTimeArrival
import io.reactivex.rxjava3.functions.Predicate as FilterPredicate

/**
 * Accepts only ETA responses that indicate failures.
 */
object InvalidEtaFilter : FilterPredicate<EstimatedTimeArrival> {
    /**
     * This is the negation of EtaValidPredicate: failed ETAs pass and successful ones are dropped.
     */
    fun isInvalid(arrival: EstimatedTimeArrival): Boolean =
        !arrival.isSuccess

    override fun test(t: EstimatedTimeArrival): Boolean = isInvalid(t)
}

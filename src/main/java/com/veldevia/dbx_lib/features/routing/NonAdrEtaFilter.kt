/*
 * Passes every ETA while the constructor mode is anything other than ADR, and none while it is
 * ADR, making it the complement of AdrEtaFilter.
 */
package com.veldevia.dbx_lib.features.routing

import io.reactivex.rxjava3.functions.Predicate as FilterPredicate
import com.veldevia.dbx_lib.features.directions.EstimatedTimeArrival
import com.veldevia.dbx_lib.features.routing.ETARepository.NavigationMode

/**
 * Accepts ETA updates for non-ADR navigation modes.
 */
class NonAdrEtaFilter constructor(
    private val mode: NavigationMode,
) : FilterPredicate<EstimatedTimeArrival> {

    /**
     * The arrival is never read.
     */
    fun isNonAdr(arrival: EstimatedTimeArrival): Boolean = mode !== NavigationMode.ADR

    override fun test(t: EstimatedTimeArrival): Boolean = isNonAdr(t)
}

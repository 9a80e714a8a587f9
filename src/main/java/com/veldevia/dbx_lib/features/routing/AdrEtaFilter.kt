/*
 * Passes or drops every ETA based only on the navigation mode set at construction; the ETA itself
 * is never read.
 */
package com.veldevia.dbx_lib.features.routing

import io.reactivex.rxjava3.functions.Predicate as FilterPredicate
import com.veldevia.dbx_lib.features.directions.EstimatedTimeArrival
import com.veldevia.dbx_lib.features.routing.ETARepository.NavigationMode

/**
 * Filters ETA results relevant only to ADR navigation.
 */
class AdrEtaFilter constructor(
    private val mode: NavigationMode,
) : FilterPredicate<EstimatedTimeArrival> {

    /**
     * A null arrival is fine because it is ignored, and the mode is compared by identity.
     */
    fun isAdr(arrival: EstimatedTimeArrival?): Boolean = mode === NavigationMode.ADR

    override fun test(t: EstimatedTimeArrival): Boolean = isAdr(t)
}

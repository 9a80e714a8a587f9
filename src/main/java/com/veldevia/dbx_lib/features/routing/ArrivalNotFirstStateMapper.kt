/*
 * Wraps each ETA in an EtaResult whose second argument is always false and whose third is true
 * only when the constructor mode is TO_PICKUP.
 */
package com.veldevia.dbx_lib.features.routing

import io.reactivex.rxjava3.functions.Function as MapFunction
import com.veldevia.dbx_lib.features.directions.EstimatedTimeArrival
import com.veldevia.dbx_lib.features.routing.ETARepository.NavigationMode

/**
 * Maps arrivals into result states, marking them as not first.
 */
class ArrivalNotFirstStateMapper constructor(
    private val mode: NavigationMode,
) : MapFunction<EstimatedTimeArrival, ETARepository.EtaResult> {

    fun toState(arrival: EstimatedTimeArrival): ETARepository.EtaResult {
        // For example, TO_PICKUP gives EtaResult(arrival, false, true), and ADR gives
        // EtaResult(arrival, false, false).
        return ETARepository.EtaResult(arrival, false, mode === NavigationMode.TO_PICKUP)
    }

    override fun apply(t: EstimatedTimeArrival): ETARepository.EtaResult = toState(t)
}

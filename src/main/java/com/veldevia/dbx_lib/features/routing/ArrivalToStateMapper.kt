/*
 * Wraps each ETA in an EtaResult with a fixed true second argument, which is the only difference
 * from ArrivalNotFirstStateMapper.
 */
package com.veldevia.dbx_lib.features.routing

import io.reactivex.rxjava3.functions.Function as MapFunction
import com.veldevia.dbx_lib.features.directions.EstimatedTimeArrival
import com.veldevia.dbx_lib.features.routing.ETARepository.NavigationMode

/**
 * Maps an EstimatedTimeArrival into a result state for the current navigation mode.
 */
class ArrivalToStateMapper constructor(
    private val mode: NavigationMode,
) : MapFunction<EstimatedTimeArrival, ETARepository.EtaResult> {

    fun toState(arrival: EstimatedTimeArrival): ETARepository.EtaResult {
        // This is an identity check on the enum: TO_PICKUP yields true, while ADR or
        // TO_DESTINATION yield false.
        val isToPickup: Boolean = mode === NavigationMode.TO_PICKUP
        // The arrival instance is passed through unchanged, not copied.
        return ETARepository.EtaResult(arrival, true, isToPickup)
    }

    override fun apply(t: EstimatedTimeArrival): ETARepository.EtaResult = toState(t)
}

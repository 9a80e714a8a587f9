package com.veldevia.dbx_lib.features.routing

import io.reactivex.rxjava3.functions.Function as MapFunction
import com.veldevia.dbx_lib.features.routing.ETARepository.NavigationMode

/**
 * Calculates whether the eta should be updated based on distance, deviation and first response flags.
 */
class ShouldUpdateMapper constructor(
    private val mode: NavigationMode,
) : MapFunction<Triple<Boolean, Boolean, Boolean>, Boolean> {

    /**
     * && binds tighter than ||, so ADR is always true whatever the flags are. In TO_PICKUP,
     * (false, true, false) gives true, (true, true, false) gives false, and any third=true gives
     * true. Every other mode gives false.
     */
    fun shouldUpdate(decision: Triple<Boolean, Boolean, Boolean>): Boolean =
        mode === NavigationMode.TO_PICKUP && ((!decision.first && decision.second) || decision.third)
                || mode === NavigationMode.ADR

    override fun apply(t: Triple<Boolean, Boolean, Boolean>): Boolean = shouldUpdate(t)
}

/*
 * Ignores the incoming location triple and emits an EtaResult built around a new ETA marked with
 * the NoDestination failure reason.
 */
package com.veldevia.dbx_lib.features.routing

import io.reactivex.rxjava3.functions.Function as MapFunction
import android.location.Location
import com.veldevia.dbx_lib.features.directions.EstimatedTimeArrival
import com.veldevia.dbx_lib.features.routing.ETARepository.NavigationMode
import com.veldevia.dbx_lib.model.TitledLocation

/**
 * Builds a result state populated with a failure ETA when destination information is missing.
 */
class NoDestinationStateMapper constructor(
    private val mode: NavigationMode,
) : MapFunction<Triple<TitledLocation, List<Location?>?, TitledLocation?>, ETARepository.EtaResult> {

    fun toNoDestinationState(params: Triple<TitledLocation, List<Location?>?, TitledLocation?>): ETARepository.EtaResult {
        // A fresh instance is created for each emission, so results never share one ETA object.
        val noDestination: EstimatedTimeArrival = EstimatedTimeArrival()
        // The ETA starts from its no-argument state, and the only thing set on it is this failure
        // reason.
        noDestination.setFailureReason(EstimatedTimeArrival.FailureReason.NoDestination)
        // The second argument is always true, and the third is true only in TO_PICKUP mode; for
        // example, ADR yields EtaResult(noDestination, true, false).
        return ETARepository.EtaResult(
            noDestination,
            true,
            mode === NavigationMode.TO_PICKUP
        )
    }

    override fun apply(t: Triple<TitledLocation, List<Location?>?, TitledLocation?>): ETARepository.EtaResult =
        toNoDestinationState(t)
}

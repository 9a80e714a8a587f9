package com.veldevia.dbx_lib.features.routing

import io.reactivex.rxjava3.functions.Function as MapFunction
import io.reactivex.rxjava3.core.ObservableSource as pO1
import io.reactivex.rxjava3.core.Observable as QN1
import com.veldevia.dbx_lib.features.directions.EstimatedTimeArrival
import com.veldevia.dbx_lib.model.Order
import unnamed.DirectionManager as EtaSourceTertiary

/**
 * Requests a driving ETA from the given provider for the route parameters.
 */
class EtaRouteMapperTertiary constructor(
    private val source: EtaSourceTertiary,
) : MapFunction<ETARepository.RouteParams, pO1<out EstimatedTimeArrival>> {

    fun requestEta(request: ETARepository.RouteParams): pO1<out EstimatedTimeArrival> {
        // Same argument order, fixed false flags and Driving travel mode as EtaRouteMapper. Only
        // the source type differs.
        return QN1.just(
            source.estimate(
                request.destination,
                request.driverLocation,
                false,
                Order.TravelMode.Driving.toString(),
                false
            )
        )
    }

    override fun apply(t: ETARepository.RouteParams): pO1<out EstimatedTimeArrival> =
        requestEta(t)
}

package com.veldevia.dbx_lib.features.routing

import com.veldevia.dbx_lib.features.directions.EstimatedTimeArrival
import com.veldevia.dbx_lib.model.Order
import io.reactivex.rxjava3.functions.Function as MapFunction
import io.reactivex.rxjava3.core.ObservableSource as pO1
import io.reactivex.rxjava3.core.Observable as QN1
import unnamed.MapBoxEtaProvider

/**
 * Requests a driving ETA from the Mapbox provider for the route parameters.
 */
class EtaRouteMapperSecondary constructor(
    private val source: MapBoxEtaProvider,
) : MapFunction<ETARepository.RouteParams, pO1<out EstimatedTimeArrival>> {

    fun requestEta(request: ETARepository.RouteParams): pO1<out EstimatedTimeArrival> {
        // Same argument order and fixed flags as EtaRouteMapper.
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

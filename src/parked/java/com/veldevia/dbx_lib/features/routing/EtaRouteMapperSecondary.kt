package com.veldevia.dbx_lib.features.routing

import com.veldevia.dbx_lib.features.directions.EstimatedTimeArrival
import com.veldevia.dbx_lib.model.Order
import unnamed.MapBoxEtaProvider
import unnamed.MapFunction
import unnamed.QN1
import unnamed.pO1

/**
 * Requests a driving ETA from the Mapbox provider for the route parameters.
 */
class EtaRouteMapperSecondary constructor(
    private val source: MapBoxEtaProvider,
) : MapFunction<ETARepository.RouteParams, pO1<out EstimatedTimeArrival>> {

    fun requestEta(request: ETARepository.RouteParams): pO1<out EstimatedTimeArrival> {
        // Same argument order and fixed flags as EtaRouteMapper. The Mapbox provider's method is
        // estimateTravelTime rather than estimate.
        return QN1.S(
            source.estimateTravelTime(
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

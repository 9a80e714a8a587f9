package com.veldevia.dbx_lib.features.routing

import io.reactivex.rxjava3.functions.Function as MapFunction
import io.reactivex.rxjava3.core.ObservableSource as pO1
import io.reactivex.rxjava3.core.Observable as QN1
import com.veldevia.dbx_lib.features.directions.EstimatedTimeArrival
import com.veldevia.dbx_lib.model.Order
import unnamed.DirectionManager as EtaSource

/**
 * Requests a driving ETA from the given provider for the route parameters.
 */
class EtaRouteMapper constructor(
    private val source: EtaSource,
) : MapFunction<ETARepository.RouteParams, pO1<out EstimatedTimeArrival>> {

    fun requestEta(request: ETARepository.RouteParams): pO1<out EstimatedTimeArrival> {
        // Destination goes before driver location. The two false flags and the Driving travel mode
        // string are the same for every request. EtaRouteMapperAlt, EtaRouteMapperSecondary and
        // EtaRouteMapperTertiary repeat this argument order.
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

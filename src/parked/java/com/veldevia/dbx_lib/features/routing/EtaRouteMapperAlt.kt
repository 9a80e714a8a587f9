package com.veldevia.dbx_lib.features.routing

import com.veldevia.dbx_lib.features.directions.EstimatedTimeArrival
import com.veldevia.dbx_lib.model.Order
import unnamed.EtaEstimator
import unnamed.MapFunction
import unnamed.QN1
import unnamed.pO1

/**
 * Requests a driving ETA from the given estimator for the route parameters.
 */
class EtaRouteMapperAlt constructor(
    private val source: EtaEstimator,
) : MapFunction<ETARepository.RouteParams, pO1<out EstimatedTimeArrival>> {

    fun requestEta(request: ETARepository.RouteParams): pO1<out EstimatedTimeArrival> {
        // Uses the same argument order and fixed flags as EtaRouteMapper. Only the estimator type
        // differs.
        return QN1.S(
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

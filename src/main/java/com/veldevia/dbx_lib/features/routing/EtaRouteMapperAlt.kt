/*
 * Builds a single-ETA observable for each set of route parameters, using the DirectionManager
 * supplied at construction and the driving travel mode.
 */
package com.veldevia.dbx_lib.features.routing

import io.reactivex.rxjava3.functions.Function as MapFunction
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.core.Observable
import com.veldevia.dbx_lib.features.directions.EstimatedTimeArrival
import com.veldevia.dbx_lib.model.Order
import unnamed.DirectionManager as EtaEstimator

/**
 * Requests a driving ETA from the given estimator for the route parameters.
 */
class EtaRouteMapperAlt constructor(
    private val source: EtaEstimator,
) : MapFunction<ETARepository.RouteParams, ObservableSource<out EstimatedTimeArrival>> {

    /**
     * The destination comes before the driver location, and the two flags are always false.
     */
    fun requestEta(request: ETARepository.RouteParams): ObservableSource<out EstimatedTimeArrival> {
        // estimate is called as soon as apply runs, not on subscription, because Observable.just
        // only wraps the finished value and rejects null.
        return Observable.just(
            source.estimate(
                request.destination,
                request.driverLocation,
                false,
                Order.TravelMode.Driving.toString(),
                false
            )
        )
    }

    override fun apply(t: ETARepository.RouteParams): ObservableSource<out EstimatedTimeArrival> =
        requestEta(t)
}

/*
 * Turns route parameters into a one-item observable holding the ETA from the DirectionManager
 * given at construction, always using driving travel mode.
 */
package com.veldevia.dbx_lib.features.routing

import io.reactivex.rxjava3.functions.Function as MapFunction
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.core.Observable
import com.veldevia.dbx_lib.features.directions.EstimatedTimeArrival
import com.veldevia.dbx_lib.model.Order
import unnamed.DirectionManager as EtaSource

/**
 * Requests a driving ETA from the given provider for the route parameters.
 */
class EtaRouteMapper constructor(
    private val source: EtaSource,
) : MapFunction<ETARepository.RouteParams, ObservableSource<out EstimatedTimeArrival>> {

    /**
     * The arguments are passed as destination first, then driver location, with both boolean flags
     * fixed to false.
     */
    fun requestEta(request: ETARepository.RouteParams): ObservableSource<out EstimatedTimeArrival> {
        // Observable.just receives an already computed value, so estimate runs inside apply on the
        // calling thread, and a null result makes just throw.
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

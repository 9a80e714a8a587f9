/*
 * Wraps the driving ETA from the constructor-supplied DirectionManager in a one-item observable
 * for each incoming set of route parameters.
 */
package com.veldevia.dbx_lib.features.routing

import io.reactivex.rxjava3.functions.Function as MapFunction
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.core.Observable
import com.veldevia.dbx_lib.features.directions.EstimatedTimeArrival
import com.veldevia.dbx_lib.model.Order
import unnamed.DirectionManager as EtaSourceTertiary

/**
 * Requests a driving ETA from the given provider for the route parameters.
 */
class EtaRouteMapperTertiary constructor(
    private val source: EtaSourceTertiary,
) : MapFunction<ETARepository.RouteParams, ObservableSource<out EstimatedTimeArrival>> {

    /**
     * The destination and driver location are passed in that order, with both boolean flags set to
     * false.
     */
    fun requestEta(request: ETARepository.RouteParams): ObservableSource<out EstimatedTimeArrival> {
        // estimate is evaluated eagerly inside apply, and Observable.just emits that one value; a
        // null value is rejected by just.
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

/*
 * Maps route parameters to an observable of one driving ETA computed by the MapBoxEtaProvider
 * passed in at construction.
 */
package com.veldevia.dbx_lib.features.routing

import com.veldevia.dbx_lib.features.directions.EstimatedTimeArrival
import com.veldevia.dbx_lib.model.Order
import io.reactivex.rxjava3.functions.Function as MapFunction
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.core.Observable
import unnamed.MapBoxEtaProvider

/**
 * Requests a driving ETA from the Mapbox provider for the route parameters.
 */
class EtaRouteMapperSecondary constructor(
    private val source: MapBoxEtaProvider,
) : MapFunction<ETARepository.RouteParams, ObservableSource<out EstimatedTimeArrival>> {

    /**
     * Observable.just captures a value that has already been computed, so the provider call runs
     * synchronously when the mapping is applied, and a null result throws in just.
     */
    fun requestEta(request: ETARepository.RouteParams): ObservableSource<out EstimatedTimeArrival> {
        // Same argument order and fixed flags as EtaRouteMapper.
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

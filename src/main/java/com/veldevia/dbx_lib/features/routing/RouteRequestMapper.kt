/*
 * Turns the location triple into RouteParams.
 */
package com.veldevia.dbx_lib.features.routing

import io.reactivex.rxjava3.functions.Function as MapFunction
import android.location.Location
import com.veldevia.dbx_lib.model.TitledLocation

/**
 * Builds route parameters from the driver location, destination and stop points.
 */
object RouteRequestMapper :
    MapFunction<Triple<TitledLocation, List<Location?>?, TitledLocation?>, ETARepository.RouteParams?> {
    fun toRouteRequest(sources: Triple<TitledLocation, List<Location?>?, TitledLocation?>): ETARepository.RouteParams {
        // The arguments are passed as third, first, second; third and second are force-unwrapped,
        // so a null third location or a null stop list throws.
        return ETARepository.RouteParams(sources.third!!, sources.first, sources.second!!)
    }

    override fun apply(t: Triple<TitledLocation, List<Location?>?, TitledLocation?>): ETARepository.RouteParams? =
        toRouteRequest(t)
}

/*
 * Maps each order, null included, to the result of ArrayUtils.emptyList().
 */
package com.veldevia.dbx_lib.features.routing

import io.reactivex.rxjava3.functions.Function as MapFunction
import android.location.Location
import com.veldevia.dbx_lib.model.Order
import unnamed.ArrayUtils

/**
 * Returns an empty list of stop locations.
 */
object EmptyStopsMapper : MapFunction<Order?, List<Location?>?> {
    /**
     * The order parameter is ignored, so a null order passes without error.
     */
    fun emptyStops(@Suppress("UNUSED_PARAMETER") order: Order?): List<Location?>? =
        ArrayUtils.emptyList()

    override fun apply(t: Order?): List<Location?>? = emptyStops(t)
}

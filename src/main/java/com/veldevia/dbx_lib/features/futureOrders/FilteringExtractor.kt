/*
 * Maps preferences to their filter preferences part, so a stream of preferences becomes a stream
 * of filter settings.
 */
package com.veldevia.dbx_lib.features.futureOrders

import com.veldevia.dbx_lib.model.DriverFutureBookingPreferences
import io.reactivex.rxjava3.functions.Function

/**
 * Function: extracts [DriverFutureBookingPreferences.FilterPreferences] from a [DriverFutureBookingPreferences].
 * @see Function
 */
object FilteringExtractor : Function<DriverFutureBookingPreferences, DriverFutureBookingPreferences.FilterPreferences> {
    /**
     * Reads the filtering property with no null check or transformation.
     */
    override fun apply(it: DriverFutureBookingPreferences): DriverFutureBookingPreferences.FilterPreferences = it.filtering
}

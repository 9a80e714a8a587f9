/*
 * Rx mapping function that takes a Unit-and-preferences pair, sets the date filter on those
 * preferences to null in place, and returns that same object.
 */
package com.veldevia.dbx_lib.features.futureOrders

import com.veldevia.dbx_lib.model.DriverFutureBookingPreferences
import io.reactivex.rxjava3.functions.Function

internal object ClearDateFilterMapper :
    Function<Pair<Unit, DriverFutureBookingPreferences>, DriverFutureBookingPreferences> {
    override fun apply(it: Pair<Unit, DriverFutureBookingPreferences>): DriverFutureBookingPreferences =
        it.second.also {
            it.filtering.date = null
        }
}

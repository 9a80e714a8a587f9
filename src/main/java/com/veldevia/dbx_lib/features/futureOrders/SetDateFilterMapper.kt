/*
 * Rx mapping function that writes the pair's date into the preferences' date filter in place, then
 * returns that same preferences object.
 */
package com.veldevia.dbx_lib.features.futureOrders

import com.veldevia.dbx_lib.model.DriverFutureBookingPreferences
import java.util.Date
import io.reactivex.rxjava3.functions.Function

internal object SetDateFilterMapper : Function<Pair<Date, DriverFutureBookingPreferences>, DriverFutureBookingPreferences> {
    override fun apply(it: Pair<Date, DriverFutureBookingPreferences>): DriverFutureBookingPreferences =
        it.second.also { preferences ->
            preferences.filtering.date = it.first
        }
}

package com.veldevia.dbx_lib.features.futureOrders

import com.veldevia.dbx_lib.model.DriverFutureBookingPreferences
import io.reactivex.rxjava3.functions.Function

/**
 * Function: extracts [DriverFutureBookingPreferences] from a [Pair] of (Any, preferences).
 * @see Function
 */
object PreferencesExtractor : Function<Pair<*, DriverFutureBookingPreferences>, DriverFutureBookingPreferences> {
    /**
     * The first element is a star projection, so any pair whose second element is preferences is
     * accepted.
     */
    override fun apply(it: Pair<*, DriverFutureBookingPreferences>): DriverFutureBookingPreferences = it.second
}

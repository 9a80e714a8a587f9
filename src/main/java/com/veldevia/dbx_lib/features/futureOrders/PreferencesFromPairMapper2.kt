/*
 * Rx mapping function that unwraps a Unit-and-preferences pair and returns the preferences object
 * as is, leaving its filters untouched.
 */
package com.veldevia.dbx_lib.features.futureOrders

import com.veldevia.dbx_lib.model.DriverFutureBookingPreferences
import io.reactivex.rxjava3.functions.Function

internal object PreferencesFromPairMapper2 :
    Function<Pair<Unit, DriverFutureBookingPreferences>, DriverFutureBookingPreferences> {
    override fun apply(it: Pair<Unit, DriverFutureBookingPreferences>): DriverFutureBookingPreferences =
        it.second
}

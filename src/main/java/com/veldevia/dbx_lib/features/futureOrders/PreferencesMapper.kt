/*
 * Returns the driver preferences from an orders-and-preferences pair; the order list is ignored,
 * so an empty list still yields the preferences.
 */
package com.veldevia.dbx_lib.features.futureOrders

import io.reactivex.rxjava3.functions.Function
import com.veldevia.dbx_lib.model.DriverFutureBookingPreferences
import com.veldevia.dbx_lib.model.FutureBookingOrder

internal object PreferencesMapper : Function<Pair<List<FutureBookingOrder>, DriverFutureBookingPreferences>, DriverFutureBookingPreferences> {
    override fun apply(it: Pair<List<FutureBookingOrder>, DriverFutureBookingPreferences>) = it.second
}

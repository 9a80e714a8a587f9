/*
 * Flattens a nested pair of a restriction, an orders-and-restrictions pair and preferences into a
 * triple of orders, preferences and that restriction.
 */
package com.veldevia.dbx_lib.features.futureOrders

import io.reactivex.rxjava3.functions.Function
import com.veldevia.dbx_lib.model.DriverFutureBookingPreferences
import com.veldevia.dbx_lib.model.FutureBookingOrder
import com.veldevia.dbx_lib.model.Restriction
import kotlin.Triple

/**
 * Function: combines a restriction with the orders/restrictions and preferences pair into a [Triple].
 * @see Function
 */
object OrdersPreferencesCombiner :
    Function<Pair<Restriction, Pair<Pair<List<FutureBookingOrder>, ArrayList<Restriction>>, DriverFutureBookingPreferences>>, Triple<List<FutureBookingOrder>, DriverFutureBookingPreferences, Restriction>> {
    /**
     * From (r, ((orders, list), prefs)) it builds (orders, prefs, r), and the restrictions list in
     * the inner pair is dropped, so only the outer restriction reaches the result.
     */
    override fun apply(it: Pair<Restriction, Pair<Pair<List<FutureBookingOrder>, ArrayList<Restriction>>, DriverFutureBookingPreferences>>): Triple<List<FutureBookingOrder>, DriverFutureBookingPreferences, Restriction> =
        Triple<List<FutureBookingOrder>, DriverFutureBookingPreferences, Restriction>(it.second.first.first, it.second.second, it.first)
}

/*
 * Flattens a pair of an orders-and-restrictions pair and preferences into one triple, so later
 * steps can read all three parts by position.
 */
package com.veldevia.dbx_lib.features.futureOrders

import io.reactivex.rxjava3.functions.Function
import com.veldevia.dbx_lib.model.DriverFutureBookingPreferences
import com.veldevia.dbx_lib.model.FutureBookingOrder
import com.veldevia.dbx_lib.model.Restriction
import kotlin.Triple

/**
 * Function: combines the orders/restrictions and preferences pair into a [Triple].
 * @see Function
 */
object RestrictionsCombiner :
    Function<Pair<Pair<List<FutureBookingOrder>, ArrayList<Restriction>>, DriverFutureBookingPreferences>, Triple<List<FutureBookingOrder>, DriverFutureBookingPreferences, ArrayList<Restriction>>> {
    /**
     * From ((orders, restrictions), prefs) it builds (orders, prefs, restrictions), so preferences
     * come second and restrictions third, not in input order.
     */
    override fun apply(it: Pair<Pair<List<FutureBookingOrder>, ArrayList<Restriction>>, DriverFutureBookingPreferences>): Triple<List<FutureBookingOrder>, DriverFutureBookingPreferences, ArrayList<Restriction>> =
        Triple<List<FutureBookingOrder>, DriverFutureBookingPreferences, ArrayList<Restriction>>(it.first.first, it.second, it.first.second)
}

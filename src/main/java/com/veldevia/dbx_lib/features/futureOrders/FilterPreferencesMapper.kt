/*
 * Drops the trigger from a trigger-and-preferences pair and returns only the preferences'
 * filtering part.
 */
package com.veldevia.dbx_lib.features.futureOrders

import com.veldevia.dbx_lib.model.DriverFutureBookingPreferences
import io.reactivex.rxjava3.functions.Function
import unnamed.Trigger

/**
 * Mapper that extracts filtering preferences from driver preferences.
 */
internal object FilterPreferencesMapper : Function<Pair<Trigger, DriverFutureBookingPreferences>, DriverFutureBookingPreferences.FilterPreferences> {
    /**
     * Only the second element is read, so the trigger never affects the result.
     */
    override fun apply(it: Pair<Trigger, DriverFutureBookingPreferences>) = it.second.filtering
}

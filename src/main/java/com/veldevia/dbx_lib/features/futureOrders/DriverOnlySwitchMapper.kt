/*
 * Writes a switch choice into the driver-orders-only flag of the paired preferences and returns
 * that same, changed preferences object.
 */
package com.veldevia.dbx_lib.features.futureOrders

import com.veldevia.dbx.android.activities.futureorders.futureorderslist.FutureOrderSwitch
import com.veldevia.dbx_lib.model.DriverFutureBookingPreferences
import io.reactivex.rxjava3.functions.Function

/**
 * Function: sets the driverOrdersOnly filter of the preferences from the selected [FutureOrderSwitch].
 * @see Function
 */
object DriverOnlySwitchMapper : Function<Pair<FutureOrderSwitch, DriverFutureBookingPreferences>, DriverFutureBookingPreferences> {
    override fun apply(it: Pair<FutureOrderSwitch, DriverFutureBookingPreferences>): DriverFutureBookingPreferences {
        val (fos, preferences) = it
        // MyJobs sets the flag and any other switch value clears it, in place.
        preferences.filtering.driverOrdersOnly = fos == FutureOrderSwitch.MyJobs
        return preferences
    }
}

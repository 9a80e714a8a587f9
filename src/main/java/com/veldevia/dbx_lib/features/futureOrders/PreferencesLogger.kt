/*
 * Logs each preferences value it receives as one line.
 */
package com.veldevia.dbx_lib.features.futureOrders

import com.veldevia.dbx_lib.model.DriverFutureBookingPreferences
import unnamed.Logger
import io.reactivex.rxjava3.functions.Consumer as ThrowingConsumer

/**
 * Logger that records when loading future orders with preferences.
 */
internal object PreferencesLogger : ThrowingConsumer<DriverFutureBookingPreferences> {
    override fun accept(it: DriverFutureBookingPreferences) {
        // Embeds the preferences through their toString, so the logged text depends on how that
        // type renders itself.
        Logger.log("Loading future orders with preferences: $it")
    }
}

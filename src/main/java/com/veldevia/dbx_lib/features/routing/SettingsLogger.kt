/*
 * Logs each emitted triple of navigation mode, settings and order.
 */
package com.veldevia.dbx_lib.features.routing

import io.reactivex.rxjava3.functions.Consumer as ActionConsumer
import com.veldevia.dbx_lib.features.routing.ETARepository.NavigationMode
import com.veldevia.dbx_lib.model.Order
import unnamed.AppLogger

/**
 * Logs navigation settings changes.
 */
object SettingsLogger :
    ActionConsumer<Triple<NavigationMode, ETARepository.EtaSettings, Order>> {
    fun logSettings(settings: Triple<NavigationMode, ETARepository.EtaSettings, Order>) {
        // The whole triple goes into one placeholder, so all three parts appear together as a
        // single rendered value.
        AppLogger.logFormatted("settings: {}", settings)
    }

    override fun accept(t: Triple<NavigationMode, ETARepository.EtaSettings, Order>) =
        logSettings(t)
}

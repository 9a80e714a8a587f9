/*
 * Logs each navigation mode emission.
 */
package com.veldevia.dbx_lib.features.routing

import io.reactivex.rxjava3.functions.Consumer as ActionConsumer
import com.veldevia.dbx_lib.features.routing.ETARepository.NavigationMode
import unnamed.AppLogger

/**
 * Logs every navigation mode switch.
 */
object NavigationModeLogger : ActionConsumer<NavigationMode?> {
    fun logMode(mode: NavigationMode?) {
        // A null mode is written through the placeholder instead of being rejected.
        AppLogger.logFormatted("navigation mode changed. {}", mode)
    }

    override fun accept(t: NavigationMode?) = logMode(t)
}

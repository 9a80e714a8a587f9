/*
 * Keeps a checker Result only when its notification type is anything other than TypeNone, so
 * results calling for no notification are dropped.
 */
package com.veldevia.dbx_lib.features.driver_not_moving

import io.reactivex.rxjava3.functions.Predicate
internal object NotificationTypeFilter : Predicate<DriverNotMovingChecker.Result> {

    fun hasNotificationType(it: DriverNotMovingChecker.Result): Boolean {
        val notificationType = it.notificationType

        return notificationType != DriverNotMovingRepository.DriverNotMovingNotificationType.TypeNone
    }

    override fun test(t: DriverNotMovingChecker.Result): Boolean {
        return hasNotificationType(t)
    }
}

/*
 * Extracts the notification type from a checker Result as an RxJava Function; TypeNone passes
 * through unchanged, so any filtering on that value must come before it.
 */
package com.veldevia.dbx_lib.features.driver_not_moving

import io.reactivex.rxjava3.functions.Function
internal object NotificationTypeMapper :
    Function<DriverNotMovingChecker.Result, DriverNotMovingRepository.DriverNotMovingNotificationType> {

    fun getNotificationType(it: DriverNotMovingChecker.Result):
            DriverNotMovingRepository.DriverNotMovingNotificationType {
        val notificationType = it.notificationType

        return notificationType
    }

    override fun apply(
        t: DriverNotMovingChecker.Result
    ): DriverNotMovingRepository.DriverNotMovingNotificationType {
        return getNotificationType(t)
    }
}

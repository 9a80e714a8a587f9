package com.veldevia.dbx_lib.features.driverstatus

import io.reactivex.rxjava3.core.Observable
import unnamed.DriverStatusEvent
import unnamed.DriverStatusHolder

/** The driver's free/busy status as the server last answered it, as status events. */
class DriverStatusRepository(private val driverStatusHolder: DriverStatusHolder) {

    fun observeDriverStatus(): Observable<DriverStatusEvent> = Observable.fromCallable {
        DriverStatusEvent(DriverStatusEventType.NONE, driverStatusHolder.getLastResult(), false)
    }
}

/*
 * Contract for a component fed ETA and order updates through onEtaUpdated and onOrderUpdated,
 * which exposes notification types as an Observable.
 */
package com.veldevia.dbx_lib.features.driver_not_moving

import com.veldevia.dbx_lib.features.directions.EstimatedTimeArrival
import com.veldevia.dbx_lib.model.Order
import io.reactivex.rxjava3.core.Observable

interface DriverNotMovingListener {

    fun onEtaUpdated(eta: EstimatedTimeArrival)

    fun onOrderUpdated(order: Order)

    fun observeNotificationType(): Observable<DriverNotMovingRepository.DriverNotMovingNotificationType>
}

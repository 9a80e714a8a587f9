package com.veldevia.dbx_lib.features.driver_not_moving

import com.veldevia.dbx_lib.features.directions.EstimatedTimeArrival
import com.veldevia.dbx_lib.model.Order
import io.reactivex.rxjava3.core.Observable as QN1

/**
 * Takes ETA and order updates in and exposes a stream of notification types.
 */
interface DriverNotMovingListener {

    fun onEtaUpdated(eta: EstimatedTimeArrival)

    fun onOrderUpdated(order: Order)

    fun observeNotificationType(): QN1<DriverNotMovingRepository.DriverNotMovingNotificationType>
}

package com.veldevia.dbx_lib.features.driver_not_moving

import com.veldevia.dbx_lib.features.directions.EstimatedTimeArrival
import com.veldevia.dbx_lib.model.Order
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

/**
 * Watches whether a driver heading to pickup stops moving; DriverNotMovingListener streams the
 * notification types below to the ride service and the driver screens.
 */
class DriverNotMovingRepository : DriverNotMovingListener {
    private val notificationTypes = PublishSubject.create<DriverNotMovingNotificationType>()

    // The not-moving rules (DriverNotMovingChecker's checks) have no body in the tree, so no update raises a
    // warning yet.
    override fun onEtaUpdated(eta: EstimatedTimeArrival) = Unit

    override fun onOrderUpdated(order: Order) = Unit

    override fun observeNotificationType(): Observable<DriverNotMovingNotificationType> = notificationTypes

    /** What the driver is told: nothing, a warning, or that the ride was taken away. */
    enum class DriverNotMovingNotificationType {
        TypeNone,
        TypeWarningNotification,
        TypeUnAssignment
    }
}

package com.veldevia.dbx_lib.features.driver_not_moving

/**
 * Watches whether a driver heading to pickup stops moving; DriverNotMovingListener streams the
 * notification types below to the ride service and the driver screens.
 */
class DriverNotMovingRepository {

    /** What the driver is told: nothing, a warning, or that the ride was taken away. */
    enum class DriverNotMovingNotificationType {
        TypeNone,
        TypeWarningNotification,
        TypeUnAssignment
    }
}

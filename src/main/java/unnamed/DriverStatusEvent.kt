/*
 * Immutable event that pairs a status event type with the driver's status and a driver-request
 * flag.
 */
package unnamed

import com.veldevia.dbx_lib.features.driverstatus.DriverStatusEventType

class DriverStatusEvent(
    val eventType: DriverStatusEventType,
    val driverStatus: DriverStatus,
    val switchStatusRequestedByDriver: Boolean,
)

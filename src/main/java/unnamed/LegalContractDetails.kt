/*
 * Holds mutable order, fleet, vehicle, driver and passenger fields; every property defaults to
 * null, so an empty instance can be created and filled in step by step.
 */
package unnamed

import java.util.Date

data class LegalContractDetails(
    var orderCreatedAt: Date? = null,
    var orderConfirmedAt: Date? = null,
    var orderId: String? = null,
    var pickupTime: Long? = null,
    var destinationAddress: String? = null,
    var className: String? = null,
    var fleetName: String? = null,
    var fleetTin: String? = null,
    var carModel: String? = null,
    var plateNumber: String? = null,
    var driverName: String? = null,
    var driverPhone: String? = null,
    var passengerName: String? = null,
    var passengerPhone: String? = null,
)

package unnamed

import android.location.Location

/**
 * Parameters a heart-beat is started with: the environment, the current order and its route
 * (arrival id = encoded route, duration in seconds), the fixes since the last beat, and the next
 * (upcoming) order with its route. Ids are 0 / -1 and routes "" when there is none.
 */
class HeartBeatParams(
    val envName: String?,
    val orderId: Int,
    val driverName: String?,
    val locations: List<Location>,
    val arrivalId: String?,
    val arrivalDuration: Long,
    val nextOrderId: Int,
    val nextArrivalId: String?,
    val nextArrivalDuration: Long,
    val isDriverInOrder: Boolean,
)

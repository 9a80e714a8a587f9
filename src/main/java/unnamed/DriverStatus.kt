package unnamed

import com.veldevia.dbx_lib.model.Driver

/**
 * A driver status as the server reports it: the status and whether the driver is in a ride.
 */
class DriverStatus(
    private val status: Driver.DriverStatus,
    private val inRide: Boolean,
) {
    fun getStatus(): Driver.DriverStatus = status

    fun isInRide(): Boolean = inRide
}

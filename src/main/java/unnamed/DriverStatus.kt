package unnamed

import com.veldevia.dbx_lib.model.Driver

/**
 * A driver status as the server reports it: the status, the server's message and whether the
 * driver is in a ride.
 */
class DriverStatus(
    private val status: Driver.DriverStatus,
    val message: String?,
    private val inRide: Boolean = false,
) {
    fun getStatus(): Driver.DriverStatus = status

    fun isInRide(): Boolean = inRide
}

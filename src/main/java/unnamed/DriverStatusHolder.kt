package unnamed

import com.veldevia.dbx_lib.model.Driver

/**
 * The last result of a free/busy switch the server answered. Before any switch it is Free, not in
 * a ride.
 */
class DriverStatusHolder {

    @Volatile
    private var lastResult = DriverStatus(Driver.DriverStatus.Free, null)

    fun getLastResult(): DriverStatus = lastResult

    fun setLastResult(driverStatus: DriverStatus) {
        lastResult = driverStatus
    }
}

package unnamed

import com.google.gson.annotations.SerializedName
import com.veldevia.dbx_lib.model.Driver

/**
 * Structure of the JSON from the Driver Status response
 */
class DriverStatusPayload : BaseResponse() {

    @SerializedName("data")
    private var payload: DriverStatusData = DriverStatusData()

    fun toDriverStatusInfo(): DriverStatus {
        // "in_ride" and "routing" count as Free, "busy_in_ride" as Busy; other names go through
        // fromName.
        val driverStatus: Driver.DriverStatus? = when {
            payload.status == "in_ride" || payload.status == "routing" -> Driver.DriverStatus.Free
            payload.status == "busy_in_ride" -> Driver.DriverStatus.Busy
            else -> Driver.DriverStatus.fromName(payload.status)
        }

        val message = payload.message
        // Throws if fromName returned null.
        return DriverStatus(driverStatus!!, message)
    }
}

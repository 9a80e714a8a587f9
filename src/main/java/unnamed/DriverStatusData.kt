package unnamed

import com.google.gson.annotations.SerializedName

/**
 * The "data" member of the driver status response (DriverStatusPayload).
 */
class DriverStatusData {
    @SerializedName("status")
    val status: String? = null

    @SerializedName("message")
    val message: String? = null
}

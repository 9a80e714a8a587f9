package unnamed

import com.google.gson.annotations.SerializedName

/**
 * The "data" part of the driver status answer: the status name and the server's message.
 */
class DriverStatusData {
    @SerializedName("status")
    var status: String = ""

    @SerializedName("message")
    var message: String? = null
}

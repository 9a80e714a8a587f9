package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Answer of connecting a passenger by code at the airport queue: the ride request to poll, or the
 * server's error.
 */
class ConnectPassengerResponse : BaseResponse() {
    @SerializedName("ride_request_id")
    var requestId: String = ""

    @SerializedName("error_code")
    var errorCode: Int = 0


    @SerializedName("status")
    var status: String? = null

    val isSuccess: Boolean
        get() = ok() && requestId.isNotEmpty()
}

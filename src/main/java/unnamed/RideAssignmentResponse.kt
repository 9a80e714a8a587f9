package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Answer of polling a ride request made by connecting a passenger: whether the assignment is done,
 * or the server's error.
 */
class RideAssignmentResponse : BaseResponse() {
    @SerializedName("is_completed")
    var isCompleted: Boolean = false

    @SerializedName("error_code")
    var errorCode: Int = 0

    @SerializedName("error_message")
    var errorMessage: String = ""

    @SerializedName("status")
    var status: String? = null
}

package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Answer of the accept and cancel future order calls.
 */
class AcceptResponse : BaseResponse() {

    @SerializedName("error_message")
    var errorMessage: String? = null

    @SerializedName("user_message")
    val userMessage: String? = null
}

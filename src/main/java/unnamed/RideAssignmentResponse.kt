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


    @SerializedName("status")
    var status: String? = null

    /** The order the passenger was assigned to, once the assignment is completed. */
    @SerializedName("order_id")
    var assignedOrderId: Int = 0

    /** The assigned ride's destination address; empty when the server sends none. */
    @SerializedName("destination")
    var destinationAddress: String? = null

    /** Completed without an error: the passenger is connected to this driver. */
    fun isConnected(): Boolean = ok() && isCompleted && !hasError()

    fun hasError(): Boolean = errorCode != 0 || throwable != null

    fun orderId(): String = assignedOrderId.toString()

    fun destination(): String = destinationAddress ?: ""
}

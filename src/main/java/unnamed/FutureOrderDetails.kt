package unnamed

import com.google.gson.annotations.SerializedName
import com.veldevia.dbx_lib.model.FutureBookingOrderDetails

/**
 * Answer of the future order details call: the details, or the server's error message.
 */
class FutureOrderDetails : BaseResponse() {

    @SerializedName("order")
    val details: FutureBookingOrderDetails? = null

    /** The details of an answer known to carry them. */
    val orderDetails: FutureBookingOrderDetails
        get() = details!!
}

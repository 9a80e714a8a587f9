package unnamed

import com.google.gson.annotations.SerializedName
import com.veldevia.dbx_lib.model.FutureBookingOrder

/**
 * Answer of the future (pre-booked) orders list call.
 */
class FutureOrdersResponse : BaseResponse() {
    @SerializedName("orders")
    val orders: ArrayList<FutureBookingOrder>? = null
}

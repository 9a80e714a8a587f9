package unnamed

import com.google.gson.annotations.SerializedName
import com.veldevia.dbx_lib.model.FutureBookingOrder
import com.veldevia.dbx_lib.model.Restriction

/**
 * Answer of the future (pre-booked) orders list call.
 */
class FutureOrdersResponse : BaseResponse() {
    @SerializedName("orders")
    val orders: ArrayList<FutureBookingOrder>? = null

    /** Restrictions that apply to the whole list (shown as banners above it). */
    @SerializedName("restrictions")
    val restrictions: List<Restriction> = emptyList()
}

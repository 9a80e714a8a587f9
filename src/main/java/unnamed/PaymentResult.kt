package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Answer of the airport queue "willing to pay" call.
 */
class PaymentResult : BaseResponse() {
    @SerializedName("is_flagged")
    val isFlagged = false

    @SerializedName("unit_name")
    val unitName = ""
}

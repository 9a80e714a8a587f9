/*
 * Gson-mapped response with a nullable url and a checkoutUrl defaulting to empty.
 */
package unnamed

import com.google.gson.annotations.SerializedName

class CheckoutLinks : BaseResponse() {
    @SerializedName("url")
    val url: String? = null

    @SerializedName("checkout_url")
    val checkoutUrl = ""
}

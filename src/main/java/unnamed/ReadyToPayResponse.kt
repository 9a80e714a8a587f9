package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Answer of the airport queue "willing to pay" call; the error text is shown to the driver.
 */
class ReadyToPayResponse : BaseResponse() {
}

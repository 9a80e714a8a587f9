package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Answer of the driver portal call; the error text is shown to the driver.
 */
class DriverPortalResponse : BaseResponse() {
}

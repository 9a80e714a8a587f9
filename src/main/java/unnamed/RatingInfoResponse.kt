package unnamed

import com.google.gson.annotations.SerializedName
import com.veldevia.dbx_lib.model.DriverRating

/**
 * Answer of the driver rating call.
 */
class RatingInfoResponse : BaseResponse() {
    @SerializedName("rating")
    val rating: DriverRating? = null
}

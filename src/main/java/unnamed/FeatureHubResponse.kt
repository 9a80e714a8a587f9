package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Answer of the feature hub call: every flag by its key.
 */
class FeatureHubResponse : BaseResponse() {
    @SerializedName("flags")
    var flags: HashMap<String, FeatureHubValue<out Any>> = HashMap()
}

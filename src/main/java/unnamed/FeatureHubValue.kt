/*
 * Gson model pairing a value with its segment_id, which defaults to 0.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class FeatureHubValue<T> internal constructor(
    @SerializedName("value")
    val value: T,
    @SerializedName("segment_id")
    val segmentId: Long = 0
)

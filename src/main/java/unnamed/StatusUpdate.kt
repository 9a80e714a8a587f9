package unnamed

import com.google.gson.annotations.SerializedName

/**
 * A boost promotions update pushed on the driver's boost channel: what changed (type) and for
 * which driver segments.
 */
data class StatusUpdate(
    @SerializedName("type")
    val type: String = "",
    @SerializedName("segments")
    val segments: List<Int> = emptyList()
)

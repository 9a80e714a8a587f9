package unnamed

import com.google.gson.annotations.SerializedName

/** How a driver segment's boost zones are drawn: the label shown on each zone. */
class DrawData(
    @SerializedName("label")
    val label: String = ""
)

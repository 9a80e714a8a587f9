package unnamed

import com.google.gson.annotations.SerializedName

/** One step of a route [Leg]: the street it follows. */
data class Step(
    @SerializedName("name")
    val name: String
)

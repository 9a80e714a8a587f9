package unnamed

import com.google.gson.annotations.SerializedName as JsonName

/**
 * Data class holding a destination address.
 */
data class Destination(

    /**
     * Full destination address.
     */
    @JsonName("full_address")
    val fullAddress: String = ""
)

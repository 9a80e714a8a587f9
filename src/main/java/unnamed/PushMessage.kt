package unnamed

import com.google.gson.annotations.SerializedName

/**
 * A push on the boost status channel; its type tells what changed (driver segments or boosts).
 */
class PushMessage {
    @SerializedName("type")
    val type: String? = null

    /** The segments a boost change applies to. */
    @SerializedName("segments")
    val segments: List<Int> = emptyList()
}

package unnamed

import com.google.gson.annotations.SerializedName

/**
 * The "updates" of an airport-zone pub/sub message: a new queue status, or a media item (IAA
 * pop-up) in its payload, or both.
 */
class PubnubMessage {
    @SerializedName("payload")
    val payload: Payload = Payload()

    @SerializedName("queue_status")
    val queueStatus: QueueManagementResponse? = null

    class Payload {
        @SerializedName("media")
        val media: IAAPubnubMedia? = null

        val hasMedia: Boolean
            get() = media != null
    }

    override fun toString(): String = "PubnubMessage(hasMedia=${payload.hasMedia}, hasQueueStatus=${queueStatus != null})"
}

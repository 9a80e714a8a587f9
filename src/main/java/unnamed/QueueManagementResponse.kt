package unnamed

import com.google.gson.annotations.SerializedName
import com.veldevia.dbx_lib.transport.QueueInternalStatus

/**
 * Answer of the airport queue call: the driver's queue and zone, the payment option and the error texts.
 */
class QueueManagementResponse : BaseResponse() {
    @SerializedName("queue_info")
    val queueInfo = QueueInfo()

    @SerializedName("payment")
    val payment = Payment()

    @SerializedName("payment_error_message")
    val paymentErrorMessage = ""

    @SerializedName("queue_error_message")
    val queueErrorMessage = ""

    class QueueInfo {
        @SerializedName("is_eligible")
        val isEligible = false

        @SerializedName("is_available")
        val isAvailable = false

        @SerializedName("queue")
        val queue = Queue()

        @SerializedName("zone")
        val zone = Zone()
    }

    class Queue {
        @SerializedName("id")
        val id = 0

        @SerializedName("name")
        val name = ""

        @SerializedName("internal_status")
        val internalStatus: QueueInternalStatus? = null

        /** The driver's place in the queue, from 1. */
        @SerializedName("position")
        val position = 0
    }

    class Zone {
        @SerializedName("id")
        val id = 0
    }

    class Payment {
        @SerializedName("is_enabled")
        val isEnabled = false
    }
}

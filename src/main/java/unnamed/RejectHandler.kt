/*
 * Queues order rejections onto a Looper and performs them there: reject tags the order id with its
 * send time and a driver or system code, then handleMessage, run on that looper's thread, logs
 * slow deliveries and calls protocol.rejectOrder.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import android.os.Message

import com.veldevia.dbx_lib.model.Order

class RejectHandler(
    private val protocol: ApiProtocol,
    looper: Looper
) : Handler.Callback {
    private val handler = createHandler(looper)

    private fun createHandler(looper: Looper) = Handler(looper, this)

    fun reject(order: Order, rejectedBy: String) {
        // Only the exact, case-sensitive string "Driver" picks the driver code; any other value,
        // such as "driver", is later sent as "System".
        val msgCode = if ("Driver" == rejectedBy) {
            MSG_REJECT_BY_DRIVER
        } else {
            MSG_REJECT_BY_SYSTEM
        }
        handler.sendMessage(
            handler.obtainMessage(msgCode, RejectOrderHolder(order.id, System.currentTimeMillis()))
        )
    }

    private fun reportSlowReject(messageSendTimeMs: Long, rejectedBy: String) {
        val rejectProcessingTimeMs = System.currentTimeMillis() - messageSendTimeMs
        // The delay includes time spent waiting in the queue; sent at 1000 and handled at 7200
        // gives 6200, which is recorded, while exactly 5000 is not.
        if (rejectProcessingTimeMs > 5000) {
            Logger.recordException(
                Throwable(
                    "Reject by $rejectedBy" +
                            " took more than 5 seconds, took - $rejectProcessingTimeMs"
                )
            )
        }
    }

    override fun handleMessage(msg: Message): Boolean {
        Logger.debug("RejectHandler - handleMessage(msg={})", msg)
        with(msg.obj as RejectOrderHolder) {
            val rejectedBy = if (msg.what == MSG_REJECT_BY_DRIVER) {
                "Driver"
            } else {
                "System"
            }
            reportSlowReject(sentAt, rejectedBy)
            protocol.rejectOrder(orderId, rejectedBy)
        }
        return true
    }

    private data class RejectOrderHolder(val orderId: Int, val sentAt: Long)

    companion object {
        private const val MSG_REJECT_BY_DRIVER = 100
        private const val MSG_REJECT_BY_SYSTEM = 101
    }

}

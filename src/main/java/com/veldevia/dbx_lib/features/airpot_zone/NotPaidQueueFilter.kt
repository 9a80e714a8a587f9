/*
 * Picks out successful queue responses whose queue is NOT_PAID while payment is enabled.
 */
package com.veldevia.dbx_lib.features.airpot_zone

import com.veldevia.dbx_lib.transport.QueueInternalStatus

import unnamed.QueueManagementResponse

internal object NotPaidQueueFilter {
    fun isNotPaidQueue(response: QueueManagementResponse): Boolean {
        // The && chain short-circuits, so queueInfo and payment are read only after ok() is true.
        return response.ok() &&
                response.queueInfo.queue.internalStatus == QueueInternalStatus.NOT_PAID &&
                response.payment.isEnabled
    }
}

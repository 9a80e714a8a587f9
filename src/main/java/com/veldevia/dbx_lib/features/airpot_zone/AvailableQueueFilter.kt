/*
 * Passes a queue response only when it succeeded and its queue is available but not eligible, so
 * an eligible queue fails this check even when it is available.
 */
package com.veldevia.dbx_lib.features.airpot_zone

import unnamed.QueueManagementResponse

internal object AvailableQueueFilter {
    fun isAvailableQueue(response: QueueManagementResponse): Boolean =
        response.ok() &&
                response.queueInfo.isAvailable &&
                !response.queueInfo.isEligible
}

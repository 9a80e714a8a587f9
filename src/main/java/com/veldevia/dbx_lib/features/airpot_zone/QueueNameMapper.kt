/*
 * Reads the queue's name from a queue response without checking ok() first.
 */
package com.veldevia.dbx_lib.features.airpot_zone

import unnamed.QueueManagementResponse

internal object QueueNameMapper {
    fun extractQueueName(response: QueueManagementResponse): String =
        response.queueInfo
            .queue
            .name
}

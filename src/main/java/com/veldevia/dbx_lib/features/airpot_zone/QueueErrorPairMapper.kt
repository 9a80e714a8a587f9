/*
 * Pairs the fixed key "queue_error" with the response's queue error message, giving (key,
 * message).
 */
package com.veldevia.dbx_lib.features.airpot_zone

import unnamed.QueueManagementResponse

internal object QueueErrorPairMapper {
    fun toQueueErrorPair(response: QueueManagementResponse): Pair<String, String> =
        "queue_error" to response.queueErrorMessage
}

/*
 * Logs a fixed over-limit message and does not include any content from the response.
 */
package com.veldevia.dbx_lib.features.airpot_zone

import unnamed.AppLogger
import unnamed.QueueManagementResponse

internal object QueueOverLimitLogger {
    fun logQueueOverLimit(response: QueueManagementResponse) =
        AppLogger.log("load queue over the limit")
}

package com.veldevia.dbx_lib.features.airpot_zone

import unnamed.Logger3
import unnamed.QueueManagementResponse

internal object QueueLoadErrorLogger {
    /**
     * Logs only the HTTP code, not the queue error message.
     */
    fun logQueueLoadError(response: QueueManagementResponse) =
        Logger3.log("load queue error. error code: ${response.httpCode}")
}

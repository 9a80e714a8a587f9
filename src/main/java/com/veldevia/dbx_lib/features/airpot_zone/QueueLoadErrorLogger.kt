/*
 * Logs a queue load failure with its HTTP code; a 500 response logs "load queue error. error code:
 * 500".
 */
package com.veldevia.dbx_lib.features.airpot_zone

import unnamed.AppLogger
import unnamed.QueueManagementResponse

internal object QueueLoadErrorLogger {
    fun logQueueLoadError(response: QueueManagementResponse) =
        AppLogger.log("load queue error. error code: ${response.httpCode}")
}

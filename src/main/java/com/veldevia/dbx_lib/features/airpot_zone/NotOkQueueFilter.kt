/*
 * True for any queue response whose ok() check fails, whatever its HTTP code.
 */
package com.veldevia.dbx_lib.features.airpot_zone

import unnamed.QueueManagementResponse

internal object NotOkQueueFilter {
    fun isNotOk(response: QueueManagementResponse): Boolean =
        !response.ok()
}

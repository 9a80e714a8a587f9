/*
 * Passes every queue response whose HTTP code is not 429, including failed responses with other
 * codes.
 */
package com.veldevia.dbx_lib.features.airpot_zone

import unnamed.QueueManagementResponse

internal object NotRateLimitedFilter {
    // 429: Too Many Requests
    fun isNotRateLimited(response: QueueManagementResponse): Boolean =
        response.httpCode != 429
}

/*
 * Passes only queue responses with HTTP code 429, the complement of NotRateLimitedFilter.
 */
package com.veldevia.dbx_lib.features.airpot_zone

import unnamed.QueueManagementResponse

internal object RateLimitedFilter {
    // 429: Too Many Requests
    fun isRateLimited(response: QueueManagementResponse): Boolean =
        response.httpCode == 429
}

/*
 * True for any API response whose ok() check fails, the inverse of OkResultFilter.
 */
package com.veldevia.dbx_lib.features.airpot_zone

import unnamed.ApiResponse

internal object FailedResultFilter {
    fun isFailedResult(it: ApiResponse): Boolean =
        !it.ok()
}

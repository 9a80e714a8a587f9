/*
 * Passes any API response whose ok() check succeeds.
 */
package com.veldevia.dbx_lib.features.airpot_zone

import unnamed.ApiResponse

internal object OkResultFilter {
    fun isOk(it: ApiResponse): Boolean =
        it.ok()
}

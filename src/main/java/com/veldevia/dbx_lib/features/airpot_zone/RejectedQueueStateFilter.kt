/*
 * True only for the exact, case-sensitive strings "NOT_IN_QUEUE" or "REJECTED".
 */
package com.veldevia.dbx_lib.features.airpot_zone

internal object RejectedQueueStateFilter {
    fun isRejectedState(it: String): Boolean =
        it == "NOT_IN_QUEUE" || it == "REJECTED"
}

/*
 * Passes a successful queue response whose queue is eligible, whether or not it is also available.
 */
package com.veldevia.dbx_lib.features.airpot_zone

import unnamed.QueueManagementResponse

internal object EligibleQueueFilter {
    fun isEligible(response: QueueManagementResponse): Boolean =
        response.ok() &&
                response.queueInfo.isEligible
}

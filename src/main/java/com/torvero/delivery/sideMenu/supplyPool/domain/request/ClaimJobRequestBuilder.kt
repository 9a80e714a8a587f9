/*
 * Builds a claim request by nesting courier and bucket into a shift with the given status.
 */
package com.torvero.delivery.sideMenu.supplyPool.domain.request

class ClaimJobRequestBuilder {
    companion object {
        /**
         * Produces {"shift":{"info":{"courier":…,"bucket":…},"status":status}} with no validation
         * of its arguments.
         */
        fun build(currierId: Int, bucketUuid: String, status: String): ClaimJobRequest {
            return ClaimJobRequest(
                Shift(Info(Courier(currierId), Bucket(bucketUuid)), status)
            )
        }
    }
}

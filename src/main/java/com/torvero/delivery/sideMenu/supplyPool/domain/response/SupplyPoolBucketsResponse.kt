/*
 * Response wrapper holding the bucket list read from "data", defaulting to empty.
 */
package com.torvero.delivery.sideMenu.supplyPool.domain.response

import com.google.gson.annotations.SerializedName

import unnamed.BaseResponse

class SupplyPoolBucketsResponse(
    @SerializedName("data") val buckets : List<SupplyPoolBucket> = emptyList()
) : BaseResponse() {
    companion object {
        /**
         * Gives callers a response with no buckets.
         */
        fun empty() : SupplyPoolBucketsResponse {
            return SupplyPoolBucketsResponse(emptyList())
        }
    }
}

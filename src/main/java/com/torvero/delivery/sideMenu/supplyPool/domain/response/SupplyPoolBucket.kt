/*
 * Gson model of one supply-pool bucket, deserialized from the buckets list response. Its helpers
 * read the pickup time range from the nested info for start and end times. They also shift that
 * end by the parsed bucket duration.
 */
package com.torvero.delivery.sideMenu.supplyPool.domain.response

import java.util.Calendar
import java.util.Date

import com.google.gson.annotations.SerializedName

class SupplyPoolBucket (
    @SerializedName("identity") val bucketIdentity : SupplyPoolBucketIdentity,
    @SerializedName("info") val bucketInfo : SupplyPoolBucketInfo,
    @SerializedName("processed_at") val processedAt: String?,
    @SerializedName("created_at") val createdAt: String,
    @SerializedName("capacity_left") val capacityLeft: SupplyPoolBucketCapacity
) {
    /**
     * Returns the pickup range's end as is, without adding the duration.
     */
    fun endTime(): Date = bucketInfo.pickup.timeRange.toDate

    /**
     * Adds the parsed duration to the pickup end using the default-zone calendar, so days roll
     * over as needed; e.g. end 10:00 with "1h30m0s" gives 11:30.
     */
    fun endTimeWithDuration(): Date {
        val duration = bucketInfo.durationComponents
        val endTime = bucketInfo.pickup.timeRange.toDate
        val calendar = Calendar.getInstance()
        calendar.time = endTime
        // Adding to HOUR moves the absolute time, the same as HOUR_OF_DAY would.
        calendar.add(Calendar.HOUR, duration.hour)
        calendar.add(Calendar.MINUTE, duration.minute)
        calendar.add(Calendar.SECOND, duration.second)
        return calendar.time
    }


    /**
     * Returns the pickup range's start.
     */
    fun startTime(): Date = bucketInfo.pickup.timeRange.fromDate

    /**
     * Returns bucket id.
     */
    fun getUuid(): String = bucketIdentity.uuid
}

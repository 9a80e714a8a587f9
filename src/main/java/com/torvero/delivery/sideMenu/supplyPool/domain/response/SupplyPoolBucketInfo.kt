/*
 * Descriptive data for a bucket: title, cutoff, type, caps, fare, notes and pickup. The raw
 * duration string is parsed only when its components are requested.
 */
package com.torvero.delivery.sideMenu.supplyPool.domain.response

import com.google.gson.annotations.SerializedName

class SupplyPoolBucketInfo(
     val env: String,
     val title: String,
     val cutoff: String,
     val duration: String,
     val type: String,
    @SerializedName("capacity_max") val capacityMax: SupplyPoolBucketCapacity,
    @SerializedName("min_base_fare") val minBaseFare: SupplyPoolBucketBaseFare,
     val notes: String?,
    @SerializedName("pick_up") val pickup: SupplyPoolBucketPickup
) {

    /**
     * Creates and parses a new instance on every access, so a malformed duration throws here, not
     * during deserialization.
     */
    val durationComponents: SupplyPoolBucketDurationComponents
        get() = SupplyPoolBucketDurationComponents(duration)
}

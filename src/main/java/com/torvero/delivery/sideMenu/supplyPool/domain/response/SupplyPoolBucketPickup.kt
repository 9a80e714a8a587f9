/*
 * Pickup details: the time window plus the area where pickup happens.
 */
package com.torvero.delivery.sideMenu.supplyPool.domain.response

import com.google.gson.annotations.SerializedName

class SupplyPoolBucketPickup(
    @SerializedName("time_range") val timeRange: SupplyPoolBucketTimeRange,
     val area: SupplyPoolBucketArea
)

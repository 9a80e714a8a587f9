package com.torvero.delivery.sideMenu.supplyPool.domain.response

import java.util.Date

import com.google.gson.annotations.SerializedName

/**
 * The pickup window, "from" and "to".
 */
class SupplyPoolBucketTimeRange(
    @SerializedName("from") val fromDate: Date,
    @SerializedName("to") val toDate: Date
)

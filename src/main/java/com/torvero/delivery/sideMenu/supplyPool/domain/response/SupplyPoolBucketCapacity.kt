/*
 * Reserved and stand-by slot counts, used for both remaining and maximum capacity.
 */
package com.torvero.delivery.sideMenu.supplyPool.domain.response

import com.google.gson.annotations.SerializedName

class SupplyPoolBucketCapacity (
    val reserved: Int,
    @SerializedName("stand_by") val standBy: Int
)

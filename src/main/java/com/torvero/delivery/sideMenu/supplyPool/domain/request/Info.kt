/*
 * Pairs the courier with the bucket being claimed for one shift.
 */
package com.torvero.delivery.sideMenu.supplyPool.domain.request

import com.google.gson.annotations.SerializedName

class Info(
    @SerializedName("courier") val courier: Courier,
    @SerializedName("bucket") val bucket: Bucket
)

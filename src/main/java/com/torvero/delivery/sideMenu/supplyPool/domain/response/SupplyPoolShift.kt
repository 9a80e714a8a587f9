/*
 * Gson-mapped supply pool shift: an identity, an info block with courier and bucket, a processing
 * date, creation text and a status; uuid and bucketUuid read through to the nested identifiers.
 */
package com.torvero.delivery.sideMenu.supplyPool.domain.response

import java.util.Date
import com.google.gson.annotations.SerializedName

class SupplyPoolShift(
    val identity: SupplyPoolShiftIdentity,
    val info: SupplyPoolShiftInfo,
    @SerializedName("processed_at") val processedAtDate: Date?,
    @SerializedName("created_at") val createdAt: String,
    val status: SupplyPoolShiftStatus = SupplyPoolShiftStatus.UNKNOWN,
) {
    @Suppress("Unused")
    val uuid: String
        get() = identity.uuid

    val bucketUuid: String
        get() = info.bucket.uuid
}

/*
 * Gson envelope whose JSON data array becomes shifts; empty() gives an instance with no shifts.
 */
package com.torvero.delivery.sideMenu.supplyPool.domain.response

import unnamed.BaseResponse
import com.google.gson.annotations.SerializedName

data class SupplyPoolShiftsResponse constructor(
    @SerializedName("data") val shifts: List<SupplyPoolShift> = emptyList()
) : BaseResponse() {

    companion object {
        fun empty(): SupplyPoolShiftsResponse = SupplyPoolShiftsResponse(emptyList())
    }

}

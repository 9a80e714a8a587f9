/*
 * Shift states: SerializedName maps each JSON value to a constant, and string holds the same text.
 */
package com.torvero.delivery.sideMenu.supplyPool.domain.response

import com.google.gson.annotations.SerializedName

enum class SupplyPoolShiftStatus(val string: String) {
    @SerializedName("unknown")
    UNKNOWN("unknown"),

    @SerializedName("reserved")
    RESERVED("reserved"),

    @SerializedName("stand_by")
    STANDBY("stand_by");
}

/*
 * Names the two slot kinds; each constant's JSON name equals its type string.
 */
package com.torvero.delivery.data.slot

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class SlotType(val type: String) {
    @SerialName("one_time_assignment")
    ONE_TIME_ASSIGNMENT("one_time_assignment"),

    @SerialName("zoning")
    ZONING("zoning")
}

/*
 * Lists the slot kinds; each serial name equals the constant's type string, so both carry the same
 * text.
 */
package com.torvero.delivery.dto.slot

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class SlotType(val type: String) {
    @SerialName("one_time_assignment") ONE_TIME_ASSIGNMENT("one_time_assignment"),
    @SerialName("zoning") ZONING("zoning")
}

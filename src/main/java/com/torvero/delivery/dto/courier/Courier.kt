/*
 * Kotlinx-serialization model of a courier that maps snake_case JSON keys onto properties; every
 * field has a default, so a payload lacking any key still decodes.
 */
package com.torvero.delivery.dto.courier

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Courier(
    @SerialName("available_cancellations") val availableCancellations: Int = 0,
    val id: Int = 0,
    @SerialName("is_active") val isActive: Boolean = false,
    @SerialName("vehicle_type") val vehicleType: String = "",
    @SerialName("cannot_deliver") val cannotDeliver: CannotDeliver = CannotDeliver(),
    @SerialName("journey_self_unassignment_time_limit") val journeySelfUnAssignTimeLimit: Int = 0
){
    /**
     * A payload without cannot_deliver decodes to total 100 and current 0.
     */
    @Serializable
    data class CannotDeliver(
        val total: Int = 100,
        val current: Int = 0
    )
}

/*
 * Holds a courier's profile decoded from JSON, mapping snake_case keys to camelCase properties;
 * each field has a default, so missing keys decode to zero, false, empty or a fresh CannotDeliver.
 */
package com.torvero.delivery.data.courier

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Courier(
    @SerialName("available_cancellations") val availableCancellations: Int = 0,
    @SerialName("id") val id: Int = 0,
    @SerialName("is_active") val isActive: Boolean = false,
    @SerialName("vehicle_type") val vehicleType: String = "",
    @SerialName("cannot_deliver") val cannotDeliver: CannotDeliver = CannotDeliver(),
    @SerialName("journey_self_unassignment_time_limit") val journeySelfUnAssignTimeLimit: Int = 0,
) {
    /**
     * When absent, it decodes with total 100 and current 0.
     */
    @Serializable
    data class CannotDeliver(
        val total: Int = 100,
        val current: Int = 0,
    )
}

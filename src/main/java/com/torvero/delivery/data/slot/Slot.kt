/*
 * Maps one slot record from JSON: the type field is required, the three timestamps are decoded
 * through DateSerializer and stay null when absent, and coordinates default to an empty list.
 */
package com.torvero.delivery.data.slot

import java.util.Date
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import unnamed.DateSerializer

@Serializable
data class Slot(
    @SerialName("type") val type: SlotType,
    @SerialName("start_time") @Serializable(with = DateSerializer::class) val startTime: Date? = null,
    @SerialName("end_time") @Serializable(with = DateSerializer::class) val endTime: Date? = null,
    @SerialName("show_time") @Serializable(with = DateSerializer::class) val showTime: Date? = null,
    @SerialName("coordinates") val coordinates: List<Coordinate> = emptyList()
) {

    /**
     * A latitude/longitude point; an absent lat or lng decodes as 0.0, the same as a point really
     * at zero.
     */
    @Serializable
    data class Coordinate(
        @SerialName("lat") val lat: Double = 0.0,
        @SerialName("lng") val lng: Double = 0.0
    )

}

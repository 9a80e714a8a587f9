/*
 * Holds a serializable slot record: a required type, three optional times handled by
 * DateSerializer, and a list of coordinates.
 */
package com.torvero.delivery.dto.slot

import java.util.Date
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import unnamed.DateSerializer

/**
 * When decoding, only type must be present; missing times become null and missing coordinates
 * become an empty list.
 */
@Serializable
data class Slot(
    val type: SlotType,
    @SerialName("start_time") @Serializable(with = DateSerializer::class) val startTime: Date? = null,
    @SerialName("end_time") @Serializable(with = DateSerializer::class) val endTime: Date? = null,
    @SerialName("show_time") @Serializable(with = DateSerializer::class) val showTime: Date? = null,
    val coordinates: List<Coordinate> = listOf()
) {
    @Serializable
    data class Coordinate(
        val lat: Double = 0.0,
        val lng: Double = 0.0
    )
}

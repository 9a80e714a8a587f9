/*
 * Two on/off flags mapped to snake_case JSON keys; a key missing from input decodes as false.
 */
package com.torvero.delivery.dto.features

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Features (
    @SerialName("deposit_cash")
    var depositCash: Boolean = false,

    @SerialName("booking_tool")
    var bookingTool: Boolean = false
)

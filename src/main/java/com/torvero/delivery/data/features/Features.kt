package com.torvero.delivery.data.features

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Features(
    @SerialName("deposit_cash")
    var depositCash: Boolean = false,
    @SerialName("booking_tool")
    var bookingTool: Boolean = false
)

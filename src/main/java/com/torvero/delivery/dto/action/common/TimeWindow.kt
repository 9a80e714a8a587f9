/*
 * Holds a date range whose from and until bounds each pass through DateSerializer and default to
 * null when absent.
 */
package com.torvero.delivery.dto.action.common

import java.util.Date
import kotlinx.serialization.Serializable
import unnamed.DateSerializer

@Serializable
data class TimeWindow(
    @Serializable(with = DateSerializer::class)
    val from: Date? = null,
    @Serializable(with = DateSerializer::class)
    val until: Date? = null
)

/*
 * Holds a from-until date range; both ends are nullable, are null when their key is absent, and
 * are converted through DateSerializer.
 */
package com.torvero.delivery.data.action.common

import java.util.Date
import kotlinx.serialization.Serializable
import unnamed.DateSerializer

@Serializable
data class TimeWindow(
    @Serializable(with = DateSerializer::class)
    val from: Date? = null,
    @Serializable(with = DateSerializer::class)
    val until: Date? = null,
)

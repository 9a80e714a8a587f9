/*
 * Models an active journey for kotlinx.serialization, mapping snake_case JSON keys to properties
 * and nesting a division record.
 */
package com.torvero.delivery.dto.activeJourney

import java.util.Date
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import unnamed.DateSerializer

/**
 * Every property has a default, so missing keys decode as empty strings, -1 ids, or the decode
 * time for startedAt.
 */
@Serializable
data class ActiveJourney(@SerialName("display_identifier") val displayIdentifier: String = "",
                         val division: Division = Division(),
                         val id: Int = -1,
                         @SerialName("legacy_order_id") val legacyOrderId: Int = -1,
                         @Serializable(DateSerializer::class) @SerialName("started_at") val startedAt: Date = Date(),
                         @SerialName("supplier_id") val supplierId: Int = -1)
{
    /**
     * Missing keys here fall back to empty strings.
     */
    @Serializable
    data class Division(@SerialName("display_name") val displayName: String = "",
                        val uuid: String = "")
}

package com.torvero.delivery.data.activeJourney

import java.util.Date
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import unnamed.DateSerializer

/**
 * An active journey: a journey that is started and not yet finished.
 */
@Serializable
data class ActiveJourney(
    /**
     * Returns the display identifier set for this active journey.
     *
     * @return The display identifier.
     */
    @SerialName("display_identifier")
    val displayIdentifier: String = "",

    /**
     * Returns the division associated with this active journey.
     *
     * @return The division object containing division details.
     */
    val division: Division = Division(),

    /**
     * Returns the unique identifier of this active journey.
     *
     * @return The journey ID.
     */
    val id: Int = -1,

    /**
     * Returns the legacy order ID for this active journey.
     *
     * @return The legacy order ID.
     */
    @SerialName("legacy_order_id")
    val legacyOrderId: Int = -1,

    /**
     * Returns the date the journey was started.
     *
     * @return The start date as a [Date] object.
     */
    @SerialName("started_at")
    @Serializable(with = DateSerializer::class)
    val startedAt: Date = Date(),

    /**
     * Returns the supplier ID associated with this active journey.
     *
     * @return The supplier ID.
     */
    @SerialName("supplier_id")
    val supplierId: Int = -1,
) {
    /**
     * The division part of the data class
     *
     * @property displayName The display name
     * @property uuid The uuid
     */
    @Serializable
    data class Division(
        @SerialName("display_name")
        val displayName: String = "",
        val uuid: String = "",
    )
}

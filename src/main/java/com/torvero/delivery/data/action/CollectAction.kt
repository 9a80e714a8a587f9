/*
 * Describes a collect step in a delivery journey as an immutable record that kotlinx.serialization
 * decodes from JSON, with nested classes holding its feature flags.
 */
package com.torvero.delivery.data.action

import com.torvero.delivery.data.action.common.ActionState
import com.torvero.delivery.data.action.common.Contact
import com.torvero.delivery.data.action.common.Delivery
import com.torvero.delivery.data.action.common.Geo
import com.torvero.delivery.data.action.common.TimeWindow
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * This name is written as the type discriminator when the class is serialized polymorphically.
 * Only index, uuid and state lack defaults, so input must supply them; any other absent key
 * decodes as an empty list, empty string or default object.
 */
@SerialName("delivery:collect")
@Serializable
data class CollectAction(
    @SerialName("sort_index") override val index: Int,
    override val uuid: String,
    override val state: ActionState,
    override val deliveries: List<Delivery> = emptyList(),
    val contact: Contact = Contact(),
    @SerialName("delivery_uuids") val deliveryUuids: List<String> = emptyList(),
    val features: Features = Features(),
    val geo: Geo = Geo(),
    @SerialName("journey_display_identifier") val journeyDisplayIdentifier: String = "",
    @SerialName("pickup_info") val pickupInfo: String = "",
    val source: String = "",
    @SerialName("time_window") val timeWindow: TimeWindow = TimeWindow()
) : Action(), DeliverableAction {

    /**
     * Each flag is false when its key is missing.
     */
    @Serializable
    data class Cancellable(
        @SerialName("delivery") val delivery: Boolean = false,
        @SerialName("parcel") val parcel: Boolean = false
    )

    /**
     * A missing "features" object decodes with every flag false.
     */
    @Serializable
    data class Features(
        @SerialName("cancellable") val cancellable: Cancellable = Cancellable(),
        @SerialName("cannot_collect") val cannotCollect: Boolean = false,
        @SerialName("scan_parcels") val scanParcels: Boolean = false
    )
}

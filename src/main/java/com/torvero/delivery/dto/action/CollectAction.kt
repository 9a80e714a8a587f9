/*
 * Models one collect step in a list of delivery actions as a kotlinx.serialization data class
 * whose serial name "delivery:collect" is the type tag used when an Action is serialized
 * polymorphically. Only index, uuid and state must be present in the input. Every other field has
 * a default, so a missing key decodes to an empty value.
 */
package com.torvero.delivery.dto.action

import com.torvero.delivery.dto.action.common.ActionState
import com.torvero.delivery.dto.action.common.Contact
import com.torvero.delivery.dto.action.common.Delivery
import com.torvero.delivery.dto.action.common.Geo
import com.torvero.delivery.dto.action.common.TimeWindow
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The Kotlin property index is read from and written to the "sort_index" key.
 */
@Serializable
@SerialName("delivery:collect")
data class CollectAction(
    @SerialName("sort_index")
    override val index: Int,
    override val uuid: String,
    override val state: ActionState,
    val contact: Contact = Contact(),
    val deliveries: List<Delivery> = emptyList(),
    @SerialName("delivery_uuids")
    val deliveryUuids: List<String> = emptyList(),
    val features: Features = Features(),
    val geo: Geo = Geo(),
    @SerialName("journey_display_identifier")
    val journeyDisplayIdentifier: String = "",
    @SerialName("pickup_info")
    val pickupInfo: String = "",
    val source: String = "",
    @SerialName("time_window")
    val timeWindow: TimeWindow = TimeWindow(),
) : Action() {

    /**
     * A missing "features" object, or a missing flag inside it, decodes as false.
     */
    @Serializable
    data class Features(
        val cancellable: Cancellable = Cancellable(),
        @SerialName("cannot_collect")
        val cannotCollect: Boolean = false,
        @SerialName("scan_parcels")
        val scanParcels: Boolean = false,
    )

    /**
     * Holds two separate cancel flags, one for the delivery and one for the parcel, and both
     * default to false.
     */
    @Serializable
    data class Cancellable(
        val delivery: Boolean = false,
        val parcel: Boolean = false,
    )
}

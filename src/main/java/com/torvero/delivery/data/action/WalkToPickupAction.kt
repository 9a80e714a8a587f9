/*
 * Serializable record for a walk-to-pickup navigation step, adding a contact and related delivery
 * ids to the location fields it overrides from NavigateAction.
 */
package com.torvero.delivery.data.action

import com.torvero.delivery.data.action.common.ActionState
import com.torvero.delivery.data.action.common.Contact
import com.torvero.delivery.data.action.common.Geo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The class-level SerialName is the type name used in polymorphic encoding; only sort_index, uuid
 * and state are required in input, while absent optional keys fall back to the declared defaults.
 */
@Serializable
@SerialName("delivery:walk_to_pickup")
data class WalkToPickupAction(
    @SerialName("sort_index")
    override val index: Int,
    @SerialName("uuid")
    override val uuid: String,
    @SerialName("state")
    override val state: ActionState,
    @SerialName("geo")
    override val geo: Geo = Geo(),
    @SerialName("geofencing_radius")
    override val geofencingRadius: Int = 0,
    @SerialName("contact")
    val contact: Contact = Contact(),
    @SerialName("delivery_uuids")
    val deliveryUuids: List<String> = emptyList()
) : NavigateAction()

/*
 * Models a serializable walk-to-drop-off step as a NavigateAction that carries a position, a
 * geofence radius, a contact and the delivery uuids it covers.
 */
package com.torvero.delivery.data.action

import com.torvero.delivery.data.action.common.ActionState
import com.torvero.delivery.data.action.common.Contact
import com.torvero.delivery.data.action.common.Geo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * When decoding, sort_index, uuid and state are required; a missing geo, geofencing_radius,
 * contact or delivery_uuids falls back to an empty Geo, 0, an empty Contact or an empty list.
 */
@Serializable
@SerialName("delivery:walk_to_drop_off")
data class WalkToDropOffAction(
    @SerialName("sort_index") override val index: Int,
    override val uuid: String,
    override val state: ActionState,
    override val geo: Geo = Geo(),
    @SerialName("geofencing_radius") override val geofencingRadius: Int = 0,
    val contact: Contact = Contact(),
    @SerialName("delivery_uuids") val deliveryUuids: List<String> = emptyList()
) : NavigateAction()

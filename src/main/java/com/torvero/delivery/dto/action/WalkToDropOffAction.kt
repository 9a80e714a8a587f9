/*
 * Describes the walk-to-drop-off step of a delivery as a serializable NavigateAction carrying
 * position, geofence radius, contact and linked delivery UUIDs.
 */
package com.torvero.delivery.dto.action

import com.torvero.delivery.dto.action.common.ActionState
import com.torvero.delivery.dto.action.common.Contact
import com.torvero.delivery.dto.action.common.Geo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Under polymorphic encoding the serial name tags this class; sort_index maps to index, and
 * missing geo, radius, contact or delivery_uuids decode to their defaults.
 */
@Serializable
@SerialName("delivery:walk_to_drop_off")
data class WalkToDropOffAction(
    @SerialName("sort_index")
    override val index: Int,
    override val uuid: String,
    override val state: ActionState,
    override val geo: Geo = Geo(),
    @SerialName("geofencing_radius")
    override val geofencingRadius: Int = 0,
    val contact: Contact = Contact(),
    @SerialName("delivery_uuids")
    val deliveryUuids: List<String> = emptyList(),
) : NavigateAction()

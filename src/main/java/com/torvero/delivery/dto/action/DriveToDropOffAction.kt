/*
 * Describes the serializable drive-to-drop-off navigation step, carrying its position, geofence
 * radius, contact and served delivery uuids, decoded polymorphically under the type name
 * delivery:drive_to_drop_off.
 */
package com.torvero.delivery.dto.action

import com.torvero.delivery.dto.action.common.ActionState
import com.torvero.delivery.dto.action.common.Contact
import com.torvero.delivery.dto.action.common.Geo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * JSON without geo, geofencing_radius, contact or delivery_uuids still decodes, taking defaults
 * such as radius 0 and an empty list.
 */
@Serializable
@SerialName("delivery:drive_to_drop_off")
data class DriveToDropOffAction(
    @SerialName("sort_index")
    override val index: Int,
    override val uuid: String,
    override val state: ActionState,
    @SerialName("geo")
    override val geo: Geo = Geo(),
    @SerialName("geofencing_radius")
    override val geofencingRadius: Int = 0,
    @SerialName("contact")
    val contact: Contact = Contact(),
    @SerialName("delivery_uuids")
    val deliveryUuids: List<String> = emptyList(),
) : NavigateAction()

/*
 * Models one serializable delivery step, driving to a drop-off point, as a NavigateAction subtype
 * that carries location, geofence radius, contact and related delivery uuids.
 */
package com.torvero.delivery.data.action

import com.torvero.delivery.data.action.common.ActionState
import com.torvero.delivery.data.action.common.Contact
import com.torvero.delivery.data.action.common.Geo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The class-level SerialName is the polymorphic type discriminator, and absent geo, contact and
 * delivery uuids decode to empty defaults, with the radius becoming zero.
 */
@Serializable
@SerialName(value = "delivery:drive_to_drop_off")
public data class DriveToDropOffAction(
    @SerialName(value = "sort_index")
    override val index: Int,
    override val uuid: String,
    override val state: ActionState,
    override val geo: Geo = Geo(),
    @SerialName(value = "geofencing_radius")
    override val geofencingRadius: Int = 0,
    val contact: Contact = Contact(),
    @SerialName(value = "delivery_uuids")
    val deliveryUuids: List<String> = emptyList(),
) : NavigateAction()

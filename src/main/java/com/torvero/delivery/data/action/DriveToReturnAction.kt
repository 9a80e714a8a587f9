/*
 * Models a serializable navigation action for driving to a return point, adding a contact and
 * linked delivery UUIDs to NavigateAction's location fields.
 */
package com.torvero.delivery.data.action

import com.torvero.delivery.data.action.common.ActionState
import com.torvero.delivery.data.action.common.Contact
import com.torvero.delivery.data.action.common.Geo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Polymorphic JSON tags this subtype "delivery:drive_to_return"; missing optional fields decode to
 * their defaults.
 */
@Serializable
@SerialName("delivery:drive_to_return")
data class DriveToReturnAction(
    @SerialName("sort_index")
    override val index: Int,
    override val uuid: String,
    override val state: ActionState,
    override val geo: Geo = Geo(),
    @SerialName("geofencing_radius")
    override val geofencingRadius: Int = 0,
    val contact: Contact = Contact(),
    @SerialName("delivery_uuids")
    val deliveryUuids: List<String> = emptyList()
) : NavigateAction()

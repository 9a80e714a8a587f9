/*
 * Holds a serializable navigation action for walking to a return, carrying its sort position,
 * state, location, geofence radius, a contact and the delivery ids it covers.
 */
package com.torvero.delivery.dto.action

import com.torvero.delivery.dto.action.common.ActionState
import com.torvero.delivery.dto.action.common.Contact
import com.torvero.delivery.dto.action.common.Geo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name is the value written as the type tag when this is serialized polymorphically.
 * Fields with defaults may be missing from the input and are then filled with empty values or
 * zero.
 */
@Serializable
@SerialName("delivery:walk_to_return")
data class WalkToReturnAction(
    @SerialName("sort_index") override val index: Int,
    override val uuid: String,
    override val state: ActionState,
    override val geo: Geo = Geo(),
    @SerialName("geofencing_radius") override val geofencingRadius: Int = 0,
    val contact: Contact = Contact(),
    @SerialName("delivery_uuids") val deliveryUuids: List<String> = emptyList(),
) : NavigateAction()

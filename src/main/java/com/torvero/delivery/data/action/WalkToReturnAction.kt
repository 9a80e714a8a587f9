/*
 * Serializable navigation action record holding a position, geofencing radius, contact and linked
 * delivery uuids.
 */
package com.torvero.delivery.data.action

import com.torvero.delivery.data.action.common.ActionState
import com.torvero.delivery.data.action.common.Contact
import com.torvero.delivery.data.action.common.Geo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The SerialName tag identifies this subclass in polymorphic JSON. Snake_case keys map onto the
 * Kotlin properties. Missing geo, radius, contact or uuids decode to defaults: a radius of 0 and
 * an empty list.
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
    @SerialName("delivery_uuids") val deliveryUuids: List<String> = listOf()
) : NavigateAction()

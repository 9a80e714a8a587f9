/*
 * Holds one walk-to-pickup navigation step as a kotlinx.serialization data class with a position,
 * geofence radius, contact and linked delivery ids.
 */
package com.torvero.delivery.dto.action

import com.torvero.delivery.dto.action.common.ActionState
import com.torvero.delivery.dto.action.common.Contact
import com.torvero.delivery.dto.action.common.Geo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * In polymorphic decoding the serial name acts as the type tag; absent keys fall back to an empty
 * Geo and Contact, radius 0 and no delivery ids.
 */
@Serializable
@SerialName("delivery:walk_to_pickup")
data class WalkToPickupAction(
	@SerialName("sort_index")
	override val index: Int,
	override val uuid: String,
	override val state: ActionState,
	override val geo: Geo = Geo(),
	@SerialName("geofencing_radius")
	override val geofencingRadius: Int = 0,
	val contact: Contact = Contact(),
	@SerialName("delivery_uuids")
	val deliveryUuids: List<String> = listOf()
) : NavigateAction()

/*
 * Describes a navigate action that drives to a pickup point; when serialized polymorphically, its
 * type is tagged "delivery:drive_to_pickup" so decoding selects this class.
 */
package com.torvero.delivery.dto.action

import com.torvero.delivery.dto.action.common.ActionState
import com.torvero.delivery.dto.action.common.Contact
import com.torvero.delivery.dto.action.common.Geo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Input may omit geo, geofencing_radius, contact and delivery_uuids, which then become empty
 * objects, 0 or an empty list; sort_index, uuid and state have no defaults, so decoding fails
 * without them.
 */
@Serializable
@SerialName("delivery:drive_to_pickup")
data class DriveToPickupAction(
  @SerialName(value = "sort_index") override val index: Int,
  override val uuid: String,
  override val state: ActionState,
  override val geo: Geo = Geo(),
  @SerialName(value = "geofencing_radius") override val geofencingRadius: Int = 0,
  val contact: Contact = Contact(),
  @SerialName(value = "delivery_uuids") val deliveryUuids: List<String> = listOf(),
)
  : NavigateAction()

/*
 * Holds one delivery decoded from JSON, mapping the snake_case keys to Kotlin properties; since
 * every property has a default, any missing key decodes to zero, an empty string or list, or a
 * default Contact or Geo.
 */
package com.torvero.delivery.dto.action.common

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * removedAt and pickedUpAt stay plain strings, so decoding neither parses nor checks any timestamp
 * format.
 */
@Serializable
data class Delivery(
	@SerialName("delivery_price")
	val deliveryPrice: Double = 0.0,
	@SerialName("client_price")
	val clientPrice: Double = 0.0,
	@SerialName("display_identifier")
	val displayIdentifier: String = "",
	@SerialName("drop_off_contact")
	val dropOffContact: Contact = Contact(),
	@SerialName("drop_off_geo")
	val dropOffGeo: Geo = Geo(),
	val parcels: List<Parcel> = emptyList(),
	@SerialName("removed_at")
	val removedAt: String = "",
	@SerialName("picked_up_at")
	val pickedUpAt: String = "",
	val uuid: String = "",
)

/*
 * Holds one delivery as a kotlinx-serializable record, mapping snake_case JSON keys onto Kotlin
 * properties, with nested contact, geo and parcel data.
 */
package com.torvero.delivery.data.action.common

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a payload missing any key still decodes, and absent timestamps
 * stay empty strings rather than null.
 */
@Serializable
data class Delivery(
    @SerialName("delivery_price") val deliveryPrice: Double = 0.0,
    @SerialName("client_price") val clientPrice: Double = 0.0,
    @SerialName("display_identifier") val displayIdentifier: String = "",
    @SerialName("drop_off_contact") val dropOffContact: Contact = Contact(),
    @SerialName("drop_off_geo") val dropOffGeo: Geo = Geo(),
    @SerialName("parcels") val parcels: List<Parcel> = listOf(),
    @SerialName("removed_at") val removedAt: String = "",
    @SerialName("picked_up_at") val pickedUpAt: String = "",
    @SerialName("uuid") val uuid: String = ""
)

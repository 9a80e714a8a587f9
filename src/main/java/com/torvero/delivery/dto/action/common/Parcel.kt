/*
 * Models a parcel for kotlinx.serialization, mapping snake_case serial names onto properties;
 * every field has an empty default, so missing keys decode without error.
 */
package com.torvero.delivery.dto.action.common

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Parcel(
    val barcode: String = "",
    val barcodes: List<String> = emptyList(),
    @SerialName("display_identifier")
    val displayIdentifier: String = "",
    val items: List<Item> = emptyList(),
    @SerialName("picked_up_at")
    val pickedUpAt: String = "",
    @SerialName("removed_at")
    val removedAt: String = "",
    val uuid: String = ""
)

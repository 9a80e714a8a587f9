/*
 * Describes one parcel for kotlinx.serialization, mapping snake_case keys such as
 * display_identifier onto camelCase properties.
 */
package com.torvero.delivery.data.action.common

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Defaults let absent keys decode as empty strings or lists instead of failing.
 */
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
    val uuid: String = "",
)

/*
 * Models one order item for kotlinx.serialization, mapping snake_case JSON keys to properties,
 * with defaults that fill in any missing key.
 */
package com.torvero.delivery.data.action.common

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Exemplars is the only var, so it can be reassigned after decoding.
 */
@Serializable
data class Item(
    @SerialName("external_id") val externalId: String = "",
    val name: String = "",
    val price: Double = 0.0,
    val quantity: Int = 0,
    @SerialName("quantity_cancelled") val quantityCancelled: Int = 0,

    @SerialName("quantity_not_delivered")
    val quantityNotDelivered: Int = 0,

    var exemplars: List<Exemplar> = emptyList(),

    val uuid: String = "",
    @SerialName("vat_rate")
    val vatRate: Double = 0.0
)

package com.torvero.delivery.dto.action.common

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so missing JSON keys decode to empty strings, zero or an empty list
 * instead of failing. Only exemplars is mutable after construction.
 */
@Serializable
data class Item(

    /**
     * External product id.
     */
    @SerialName("external_id")
    val externalId: String = "",

    /**
     * Item reference name.
     */
    val name: String = "",

    /**
     * Product price.
     */
    val price: Double = .0,

    /**
     * Quantity ordered.
     */
    val quantity: Int = 0,

    /**
     * The quantity cancelled.
     */
    @SerialName("quantity_cancelled")
    val quantityCancelled: Int = 0,

    /**
     * The quantity not delivered.
     */
    @SerialName("quantity_not_delivered")
    val quantityNotDelivered: Int = 0,

    /**
     * Product exemplars.
     */
    var exemplars: List<Exemplar> = emptyList(),

    /**
     * Item uuid.
     */
    val uuid: String = "",

    /**
     * VAT rate.
     */
    @SerialName("vat_rate")
    val vatRate: Double = .0
)

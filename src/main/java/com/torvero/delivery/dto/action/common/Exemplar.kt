/*
 * Holds one exemplar of a delivery action as a kotlinx-serializable record, mapping two fields to
 * snake_case JSON keys.
 */
package com.torvero.delivery.dto.action.common

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so keys absent from the JSON still decode; only cannotDeliver can be
 * reassigned afterwards.
 */
@Serializable
data class Exemplar(
    val barcode: String = "",
    @SerialName("external_id") val externalId: String = "",
    val uuid: String = "",
    @SerialName("cannot_deliver") var cannotDeliver: CannotDeliver = CannotDeliver()
)

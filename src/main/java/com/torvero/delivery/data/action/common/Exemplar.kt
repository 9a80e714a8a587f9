/*
 * Serializable record of three string identifiers plus a mutable CannotDeliver value, with two
 * keys mapped to snake_case names.
 */
package com.torvero.delivery.data.action.common

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so absent keys decode to empty strings or a new CannotDeliver; only
 * cannotDeliver can be reassigned.
 */
@Serializable
data class Exemplar(
    val barcode: String = "",
    @SerialName("external_id") val externalId: String = "",
    val uuid: String = "",
    @SerialName("cannot_deliver") var cannotDeliver: CannotDeliver = CannotDeliver()
)

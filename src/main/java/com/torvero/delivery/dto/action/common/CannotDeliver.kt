/*
 * Serializable wrapper for a mutable description, left empty when absent from input.
 */
package com.torvero.delivery.dto.action.common

import kotlinx.serialization.Serializable

@Serializable
data class CannotDeliver(
    var description: String = ""
)

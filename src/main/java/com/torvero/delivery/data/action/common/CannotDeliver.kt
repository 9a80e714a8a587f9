/*
 * Serializable holder of one mutable description, defaulting to empty when absent.
 */
package com.torvero.delivery.data.action.common

import kotlinx.serialization.Serializable

@Serializable
data class CannotDeliver(
    var description: String = ""
)

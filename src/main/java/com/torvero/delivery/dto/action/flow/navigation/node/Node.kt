/*
 * Sealed base for navigation nodes, serialized polymorphically under each subclass's serial name.
 */
package com.torvero.delivery.dto.action.flow.navigation.node

import kotlinx.serialization.Serializable

@Serializable
sealed class Node {
    abstract val step: String
    abstract var visited: Boolean
    abstract val type: String
}

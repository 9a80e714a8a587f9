/*
 * Sealed serializable base of navigation nodes; only visited can change after construction.
 */
package com.torvero.delivery.data.action.flow.navigation.node

import kotlinx.serialization.Serializable

@Serializable
sealed class Node{
    abstract val step: String
    abstract val type: String
    abstract var visited: Boolean

}

/*
 * Serializable wrapper holding exactly one root Node for the navigation structure.
 */
package com.torvero.delivery.data.action.flow.navigation

import com.torvero.delivery.data.action.flow.navigation.node.Node
import kotlinx.serialization.Serializable

@Serializable
data class Navigation(
    val root: Node
)

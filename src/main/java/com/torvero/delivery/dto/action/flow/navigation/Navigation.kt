/*
 * Wraps the single root node from which the navigation tree starts.
 */
package com.torvero.delivery.dto.action.flow.navigation

import com.torvero.delivery.dto.action.flow.navigation.node.Node
import kotlinx.serialization.Serializable

@Serializable
data class Navigation(val root: Node)

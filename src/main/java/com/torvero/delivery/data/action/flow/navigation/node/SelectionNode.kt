/*
 * Branching node, encoded as selection_node, whose required next map links each key to a nested
 * child node.
 */
package com.torvero.delivery.data.action.flow.navigation.node

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("selection_node")
data class SelectionNode(
    override val step: String,
    override var visited: Boolean,
    override val type: String,
    val next: HashMap<String, Node>,
) : Node()

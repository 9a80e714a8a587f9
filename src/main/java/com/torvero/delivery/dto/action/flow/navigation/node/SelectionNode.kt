/*
 * A branching navigation node whose child nodes are keyed by string, so a tree can fork;
 * "selection_node" identifies it in polymorphic output.
 */
package com.torvero.delivery.dto.action.flow.navigation.node

import java.util.HashMap
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("selection_node")
data class SelectionNode(
    override val step: String,
    override var visited: Boolean,
    override val type: String,
    val next: HashMap<String, Node>
): Node()

/*
 * Node encoded as single_node whose next map is optional: it becomes null when absent from the
 * input, unlike SelectionNode's required map.
 */
package com.torvero.delivery.data.action.flow.navigation.node

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("single_node")
data class SingleNode(
    override val step: String,
    override var visited: Boolean,
    override val type: String,
    val next: HashMap<String, Node>? = null
) : Node()

/*
 * Models a navigation node whose optional next map links string keys to further nodes.
 */
package com.torvero.delivery.dto.action.flow.navigation.node

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * In polymorphic serialization, "single_node" names this subtype; next may be omitted and defaults
 * to null.
 */
@Serializable
@SerialName("single_node")
data class SingleNode(
    override val step: String,
    override var visited: Boolean,
    override val type: String,
    val next: HashMap<String, Node>? = null
): Node()

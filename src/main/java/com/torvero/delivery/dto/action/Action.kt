/*
 * Defines a sealed serializable base for actions, each of which exposes an index, a state and a
 * uuid.
 */
package com.torvero.delivery.dto.action

import com.torvero.delivery.dto.action.common.ActionState

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed class Action {
    /**
     * Computed on every read by reflecting on the runtime subclass's SerialName annotation. When
     * no annotation is found, it falls back to String().
     */
    val type: String
        get() = this::class.java.getAnnotation(SerialName::class.java)?.value ?: String()

    abstract val index: Int
    abstract val state: ActionState
    abstract val uuid: String
}

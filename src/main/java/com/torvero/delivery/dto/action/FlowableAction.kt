/*
 * Sealed serializable base for actions that may hold an ActionFlow or null.
 */
package com.torvero.delivery.dto.action

import com.torvero.delivery.dto.action.flow.ActionFlow
import kotlinx.serialization.Serializable

@Serializable
sealed class FlowableAction : Action() {
    abstract val flow: ActionFlow?
}

/*
 * Sealed serializable base for Action subtypes that expose an optional, nullable ActionFlow.
 */
package com.torvero.delivery.data.action

import com.torvero.delivery.data.action.flow.ActionFlow
import kotlinx.serialization.Serializable

@Serializable
sealed class FlowableAction : Action() {
    abstract val flow: ActionFlow?
}

/*
 * Serializable model pairing one Navigation with a HashMap of StepDTO entries keyed by string, so
 * both serialize together as one flow.
 */
package com.torvero.delivery.data.action.flow

import com.torvero.delivery.data.action.flow.navigation.Navigation
import com.torvero.delivery.data.action.flow.step.StepDTO
import kotlinx.serialization.Serializable

@Serializable
data class ActionFlow(
    val navigation: Navigation,
    val steps: HashMap<String, StepDTO>
)

/*
 * Pairs a navigation tree with a string-keyed map of step payloads, all serializable through
 * kotlinx.serialization.
 */
package com.torvero.delivery.dto.action.flow

import com.torvero.delivery.dto.action.flow.navigation.Navigation
import com.torvero.delivery.dto.action.flow.step.StepDTO
import java.util.HashMap
import kotlinx.serialization.Serializable

@Serializable
data class ActionFlow(val navigation: Navigation, val steps: HashMap<String, StepDTO>)

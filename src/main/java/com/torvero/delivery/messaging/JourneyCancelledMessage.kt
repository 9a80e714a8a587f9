/*
 * Marks a journey cancellation as a payload-free message variant.
 */
package com.torvero.delivery.messaging

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@SerialName("journey_cancelled")
@Serializable
object JourneyCancelledMessage : Message()

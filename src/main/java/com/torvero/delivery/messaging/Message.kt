/*
 * Root of the serialized message hierarchy; each subclass's serial name identifies it.
 */
package com.torvero.delivery.messaging

import kotlinx.serialization.Serializable

@Serializable
sealed class Message

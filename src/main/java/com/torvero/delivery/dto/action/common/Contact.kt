/*
 * Serializable name and phone pair; both fields default to empty when missing.
 */
package com.torvero.delivery.dto.action.common

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Contact(
    val name: String = "",
    @SerialName("phone_number")
    val phoneNumber: String = ""
)

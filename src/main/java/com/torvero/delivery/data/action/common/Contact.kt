/*
 * Serializable name and phone pair, phone under key phone_number, both defaulting empty.
 */
package com.torvero.delivery.data.action.common

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Contact(
    val name: String = "",
    @SerialName("phone_number")
    val phoneNumber: String = ""
)

/*
 * Lists four action states; kotlinx serialization writes each as its lowercase @SerialName, the
 * same text the state property holds.
 */
package com.torvero.delivery.dto.action.common

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class ActionState(val state: String) {
    @SerialName("loading")
    LOADING("loading"),

    @SerialName("active")
    ACTIVE("active"),

    @SerialName("ending")
    ENDING("ending"),

    @SerialName("done")
    DONE("done"),
}

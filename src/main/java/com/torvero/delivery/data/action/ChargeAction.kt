/*
 * Defines the charge action as a serializable Action carrying the delivery uuids it covers and two
 * payloads, each wrapped in JsonString and encoded through JsonStringSerializer.
 */
package com.torvero.delivery.data.action

import com.torvero.delivery.data.action.common.ActionState

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

import unnamed.JsonStringSerializer

/**
 * This serial name is also what Action.type returns for a ChargeAction.
 */
@SerialName("delivery:charge")
@Serializable
data class ChargeAction(
    @SerialName("sort_index") override val index: Int,
    override val uuid: String,
    override val state: ActionState,
    @SerialName("delivery_uuids") val deliveryUuids: List<String> = emptyList(),
    @SerialName("calculation_result") @Serializable(with = JsonStringSerializer::class) val calculationResult: JsonString = JsonString(),
    @SerialName("dbx_ui_data") @Serializable(with = JsonStringSerializer::class) val dbxUiData: JsonString = JsonString(),
) : Action() {

    /**
     * Payload fields absent from the input fall back to JsonString().
     */
    @Serializable
    data class JsonString(val value: String = "")
}

/*
 * Defines a serializable charge action under the serial name "delivery:charge", holding sort
 * index, uuid, state, delivery uuids and two JSON-string payloads that use JsonStringSerializer.
 */
package com.torvero.delivery.dto.action

import com.torvero.delivery.dto.action.common.ActionState
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Optional fields default to empty values, so input without them still decodes.
 */
@Serializable
@SerialName("delivery:charge")
data class ChargeAction(
    @SerialName("sort_index") override val index: Int,
    override val uuid: String,
    override val state: ActionState,
    @SerialName("delivery_uuids") val deliveryUuids: List<String> = emptyList(),
    // result of the calculation stored as a JSON string
    @SerialName("calculation_result")
    @Serializable(with = JsonStringSerializer::class)
    val calculationResult: JsonString = JsonString(""),
    // UI data stored as a JSON string
    @SerialName("dbx_ui_data")
    @Serializable(with = JsonStringSerializer::class)
    val dbxUiData: JsonString = JsonString("")
) : Action() {
    /**
     * Its own generated serializer applies only where no custom serializer is named.
     */
    @Serializable
    data class JsonString(val value: String = "")
}

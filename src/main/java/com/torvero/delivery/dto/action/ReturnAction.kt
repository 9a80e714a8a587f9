/*
 * Models a return stop as a kotlinx-serialized action, tagged "delivery:return" for polymorphic
 * decoding. Only index, uuid and state are required, so sparse payloads still decode.
 */
package com.torvero.delivery.dto.action

import com.torvero.delivery.dto.action.common.ActionState
import com.torvero.delivery.dto.action.common.Contact
import com.torvero.delivery.dto.action.common.Delivery
import com.torvero.delivery.dto.action.common.Geo
import com.torvero.delivery.dto.action.common.TimeWindow
import com.torvero.delivery.dto.action.flow.ActionFlow
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The JSON key sort_index fills index, and snake_case keys such as delivery_uuids map to camelCase
 * properties. Missing keys fall back to empty lists, empty strings, zero or default objects.
 */
@Serializable
@SerialName("delivery:return")
data class ReturnAction(
    @SerialName("sort_index") override val index: Int,
    override val uuid: String,
    override val state: ActionState,
    override val flow: ActionFlow? = null,
    val contact: Contact = Contact(),
    val deliveries: List<Delivery> = emptyList(),
    @SerialName("delivery_uuids") val deliveryUuids: List<String> = emptyList(),
    val geo: Geo = Geo(),
    @SerialName("geofencing_radius") val geofencingRadius: Int = 0,
    val source: String = "",
    @SerialName("step_labels") val stepLabels: List<String> = emptyList(),
    @SerialName("time_window") val timeWindow: TimeWindow = TimeWindow(),
) : FlowableAction()

/*
 * Models a delivery stop as a kotlinx-serialization data class whose snake_case JSON keys map onto
 * camelCase properties. Only index, uuid and state lack defaults, so payloads missing any other
 * key still decode, yielding empty lists, empty strings, zero or default nested objects.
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
 * The serial name "delivery:deliver" identifies this class when it is serialized polymorphically,
 * and the required index is read from the "sort_index" key.
 */
@Serializable
@SerialName("delivery:deliver")
data class DeliverAction(
    @SerialName("sort_index")
    override val index: Int,
    override val uuid: String,
    override val state: ActionState,
    override val flow: ActionFlow? = null,
    val contact: Contact = Contact(),
    val deliveries: List<Delivery> = emptyList(),
    @SerialName("delivery_uuids")
    val deliveryUuids: List<String> = emptyList(),
    val features: Features = Features(),
    val geo: Geo = Geo(),
    @SerialName("geofencing_radius")
    val geofencingRadius: Int = 0,
    val source: String = "",
    @SerialName("step_labels")
    val stepLabels: List<String> = emptyList(),
    @SerialName("task_id")
    val taskId: String = "",
    @SerialName("time_window")
    val timeWindow: TimeWindow = TimeWindow(),
) : FlowableAction() {

    /**
     * Each flag defaults to false, so an absent features object or key decodes as disabled.
     */
    @Serializable
    data class Features(
        @SerialName("cannot_deliver")
        val cannotDeliver: Boolean = false,
        @SerialName("deliver_now")
        val deliverNow: Boolean = false,
        @SerialName("partial_delivery")
        val partialDelivery: Boolean = false
    )

}

/*
 * Holds one action record read from and written to serialized data with kotlinx.serialization,
 * mapping snake_case keys such as sort_index onto Kotlin properties and decoding updated_at
 * through DateSerializer; only index, uuid and state must be present, and every other field falls
 * back to its default when absent.
 */
package com.torvero.delivery.data.action

import com.torvero.delivery.data.action.common.ActionState
import com.torvero.delivery.data.action.common.Contact
import com.torvero.delivery.data.action.common.Delivery
import com.torvero.delivery.data.action.common.Geo
import com.torvero.delivery.data.action.common.TimeWindow
import com.torvero.delivery.data.action.flow.ActionFlow
import java.util.Date
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import unnamed.DateSerializer

/**
 * The serial name "delivery:return" is the type discriminator value that picks this class when a
 * FlowableAction is decoded polymorphically, so renaming it breaks reading existing data.
 */
@Serializable
@SerialName(value = "delivery:return")
data class ReturnAction(
    @SerialName("sort_index") override val index: Int,
    override val uuid: String,
    override val state: ActionState,
    @Serializable(DateSerializer::class)
    @SerialName("updated_at") val updatedAt: Date? = null,
    @SerialName("flow") override val flow: ActionFlow? = null,
    val contact: Contact = Contact(),
    val deliveries: List<Delivery> = listOf(),
    @SerialName("delivery_uuids") val deliveryUuids: List<String> = listOf(),
    val geo: Geo = Geo(),
    @SerialName("geofencing_radius") val geofencingRadius: Int = 0,
    val source: String = "",
    @SerialName("step_labels") val stepLabels: List<String> = listOf(),
    @SerialName("time_window") val timeWindow: TimeWindow = TimeWindow(),
) : FlowableAction()

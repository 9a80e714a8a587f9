/*
 * Holds one deliver step as a kotlinx.serialization record whose snake_case keys map onto Kotlin
 * properties, with an action-wide `Features` set of flags nested inside.
 */
package com.torvero.delivery.data.action

import com.torvero.delivery.data.action.common.ActionState
import com.torvero.delivery.data.action.common.Contact
import com.torvero.delivery.data.action.common.Delivery
import com.torvero.delivery.data.action.common.Geo
import com.torvero.delivery.data.action.common.TimeWindow
import com.torvero.delivery.data.action.flow.ActionFlow
import unnamed.DateSerializer
import java.util.Date
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name `delivery:deliver` is the name kotlinx.serialization records for this class when
 * it is handled polymorphically. `index`, `uuid` and `state` have no defaults, so decoding fails
 * if their keys are missing. Every other key may be absent and then takes its default, such as an
 * empty list, a zero radius or an empty string.
 */
@Serializable
@SerialName("delivery:deliver")
data class DeliverAction(
	@SerialName("sort_index") override val index: Int,
	@SerialName("uuid") override val uuid: String,
	@SerialName("state") override val state: ActionState,
	@SerialName("flow") override val flow: ActionFlow? = null,
	@SerialName("deliveries") override val deliveries: List<Delivery> = listOf(),
	@SerialName("updated_at") @Serializable(with = DateSerializer::class) val updatedAt: Date? = null,
	@SerialName("contact") val contact: Contact = Contact(),
	@SerialName("delivery_uuids") val deliveryUuids: List<String> = listOf(),
	@SerialName("features") val features: Features = Features(),
	@SerialName("geo") val geo: Geo = Geo(),
	@SerialName("geofencing_radius") val geofencingRadius: Int = 0,
	@SerialName("source") val source: String = "",
	@SerialName("step_labels") val stepLabels: List<String> = listOf(),
	@SerialName("task_id") val taskId: String = "",
	@SerialName("time_window") val timeWindow: TimeWindow = TimeWindow()
) : FlowableAction(), DeliverableAction {
	/**
	 * Every flag defaults to false, so a missing `features` object or a missing flag key decodes
	 * as switched off.
	 */
	@Serializable
	data class Features(
		@SerialName("cannot_deliver") val cannotDeliver: Boolean = false,
		@SerialName("deliver_now") val deliverNow: Boolean = false,
		@SerialName("partial_delivery") val partialDelivery: Boolean = false
	)
}

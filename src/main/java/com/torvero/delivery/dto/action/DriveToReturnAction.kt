package com.torvero.delivery.dto.action

import com.torvero.delivery.dto.action.common.ActionState
import com.torvero.delivery.dto.action.common.Contact
import com.torvero.delivery.dto.action.common.Geo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Action data class for drive to return
 *
 * @property index Sorting order of the action
 * @property uuid Unique action identifier
 * @property state State of action
 * @property geo Geo data of where driver should drive
 * @property geofencingRadius Geofencing radius
 * @property contact Contact details
 * @property deliveryUuids Unique IDs of deliveries
 */
@SerialName("delivery:drive_to_return")
@Serializable
data class DriveToReturnAction(
    @SerialName("sort_index")
    override val index: Int,
    override val uuid: String,
    override val state: ActionState,
    override val geo: Geo = Geo(),
    @SerialName("geofencing_radius")
    override val geofencingRadius: Int = 0,
    val contact: Contact = Contact(),
    @SerialName("delivery_uuids")
    val deliveryUuids: List<String> = listOf()
) : NavigateAction()

/*
 * Sealed serializable base requiring each subclass to supply a Geo and geofencing radius.
 */
package com.torvero.delivery.dto.action

import com.torvero.delivery.dto.action.common.Geo
import kotlinx.serialization.Serializable

@Serializable
sealed class NavigateAction : Action() {
    abstract val geo: Geo
    abstract val geofencingRadius: Int
}

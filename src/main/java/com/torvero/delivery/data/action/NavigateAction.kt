/*
 * Sealed serializable base for actions that supply a Geo target and geofencing radius.
 */
package com.torvero.delivery.data.action

import com.torvero.delivery.data.action.common.Geo
import kotlinx.serialization.Serializable

@Serializable
sealed class NavigateAction : Action() {

    abstract val geo : Geo
    abstract val geofencingRadius: Int

}

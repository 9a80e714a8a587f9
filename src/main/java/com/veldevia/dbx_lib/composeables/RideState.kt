/*
 * Holds what is known about a ride: either nothing, or its pickup, destination and intermediate
 * stops with an optional action, observable map and overlay state, and layout settings.
 */
package com.veldevia.dbx_lib.composeables

import unnamed.MapOverlayState
import unnamed.MapStateHolder
import androidx.compose.runtime.MutableState
import unnamed.OfferLayoutConfig
import unnamed.RideAction
import unnamed.RideStop
import androidx.compose.runtime.mutableStateOf

sealed class RideState {

    data object Empty : RideState()

    /**
     * Each construction that relies on the defaults makes new map and overlay states, while copy()
     * passes the same state objects on to the new instance.
     */
    data class Data(
        val pickup: RideStop,
        val destination: RideStop,
        val stops: List<RideStop>,
        val action: RideAction? = null, // set to null if we don't have an action
        val mapState: MutableState<MapStateHolder> = mutableStateOf(MapStateHolder.Empty),
        val mapOverlayState: MutableState<MapOverlayState> = mutableStateOf(MapOverlayState.Empty),
        val properties: OfferLayoutConfig = OfferLayoutConfig()
    ) : RideState()

    companion object {
        /**
         * Hands back the Empty singleton typed as RideState, as RideData also does for Data.
         */
        val EmptyRideState: RideState get() = Empty

        /** A ride's stops laid out by [layoutConfig], as the offer screen builds them. */
        fun RideData(
            pickup: RideStop,
            destination: RideStop,
            stops: List<RideStop>,
            layoutConfig: OfferLayoutConfig,
        ): RideState = Data(pickup, destination, stops, properties = layoutConfig)
    }
}

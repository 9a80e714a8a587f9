/*
 * Holds the screen's observable state for the route list, map and overlay, each in its own
 * MutableState, so a write recomposes only that value's readers.
 */
package com.veldevia.dbx.android.activities.internal.editroute

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.veldevia.dbx_lib.composeables.alignedrider.AlignedRiderState
import com.veldevia.dbx_lib.composeables.alignedrider.AppBarState
import unnamed.MapOverlayState
import unnamed.MapStateHolder

/**
 * Every field defaults to an empty or initial value, so the screen starts with no map and no list.
 */
data class EditRouteScreenState(
    private val _appBarState: MutableState<AppBarState> = mutableStateOf(AppBarState()),
    val routeItemsState: MutableState<EditRouteState> = mutableStateOf(EditRouteState.Initial),
    val mapState: MutableState<MapStateHolder> = mutableStateOf(MapStateHolder.Empty),
    val mapOverlayState: MutableState<MapOverlayState> = mutableStateOf(MapOverlayState.Empty)
) : AlignedRiderState(_appBarState)

package com.veldevia.dbx_lib.composeables

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/** What the map's locate button does and shows; [isLoading] while the map moves to the driver. */
sealed class LocateStates(val onClick: () -> Unit) {
    val isLoading: MutableState<Boolean> = mutableStateOf(false)

    /** Locates the driver. */
    class Locate(onClick: () -> Unit = {}) : LocateStates(onClick)

    /** The button of a map showing a route; [isActive] once the camera has settled. */
    class Active(val isActive: Boolean, onClick: () -> Unit) : LocateStates(onClick)
}

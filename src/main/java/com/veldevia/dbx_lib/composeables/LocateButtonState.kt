package com.veldevia.dbx_lib.composeables

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import unnamed.LocatePaddingParams

/**
 * Starts in Locate mode with default padding. Assigning either state's value recomposes the
 * button.
 */
data class LocateButtonState(
    val locateStates: MutableState<LocateStates> = mutableStateOf(LocateStates.Locate()),
    val locatePaddingParams: MutableState<LocatePaddingParams> = mutableStateOf(LocatePaddingParams())
) {
    /** The same state, under the name the route editor reads it by. */
    val locateState: MutableState<LocateStates> get() = locateStates
}

/*
 * Either holds an observable chip list that starts empty, or is None, for which ChipsLayout draws
 * nothing.
 */
package com.veldevia.dbx_lib.composeables

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

sealed class ChipsState {
    data class Data(
        val chips : MutableState<List<ChipState>> = mutableStateOf(emptyList()),
    ) : ChipsState()

    data object None : ChipsState()
}

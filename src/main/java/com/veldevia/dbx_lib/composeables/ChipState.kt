/*
 * Describes one chip: its id, an observable title and selection flag, and a click handler that
 * receives the id.
 */
package com.veldevia.dbx_lib.composeables

import androidx.compose.runtime.MutableState
import com.veldevia.dbx_lib.utils.NativeText

sealed class ChipState(val id: String) {
    data class FilterChip(
        val _id: String,
        val title: MutableState<NativeText>,
        val isSelected: MutableState<Boolean>,
        val onClick: (String) -> Unit
    ) : ChipState(_id)
}

/*
 * Either Initial, carrying nothing, or Data, holding the reorderable list state and a callback
 * taking a Dp height.
 */
package com.veldevia.dbx.android.activities.internal.editroute

import unnamed.Callback
import androidx.compose.ui.unit.Dp as DpConverter
import unnamed.ReorderableListState

sealed class EditRouteState {

  data object Initial: EditRouteState()

  data class Data(val state: ReorderableListState,
                  val onHeightChanged: Callback<DpConverter, Unit>): EditRouteState()
}

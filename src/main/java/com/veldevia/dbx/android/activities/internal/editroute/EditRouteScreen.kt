/*
 * Draws the edit-route screen as a full-size box that stacks a route-list panel over a map, both
 * read from EditRouteScreenState. EditRouteScreen wraps the content in ComposeActivity. It draws
 * the map only once mapState is Ready and the panel only once routeItemsState holds Data. Each
 * time the panel's size changes, it reports its height plus a 30dp margin back through
 * Data.onHeightChanged.
 */
package com.veldevia.dbx.android.activities.internal.editroute

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.veldevia.dbx.android.activities.internal.editroute.EditRouteState.Data
import com.veldevia.dbx.android.activities.internal.editroute.EditRouteState.Initial
import com.veldevia.dbx_lib.composeables.ReorderableList
import com.veldevia.dbx_lib.composeables.alignedrider.ComposeActivity
import com.veldevia.dbx_lib.composeables.map.MapView
import unnamed.MapOverlay
import unnamed.MapOverlayState
import unnamed.MapStateHolder
import androidx.compose.foundation.shape.RoundedCornerShape
import unnamed.AppTheme

@Composable
private fun MapState(
    modifier: Modifier,
    mapState: MutableState<MapStateHolder>,
    mapOverlayState: MutableState<MapOverlayState>
) {
    // Empty draws nothing, so neither map nor overlay appears until a controller is ready.
    when (val state = mapState.value) {
        MapStateHolder.Empty -> Unit
        is MapStateHolder.Ready -> {
            Box(modifier = modifier) {
                MapView(Modifier.fillMaxSize(), state.controller)
                // The overlay comes after MapView in the Box, so it draws on top of the map at the
                // same size.
                MapOverlay(Modifier.fillMaxSize(), mapOverlayState.value)
            }
        }
    }
}

@Composable
private fun DataState(dataState: Data) {
    // This is 30dp rounded down to whole pixels; at density 2.0 it is 60px.
    val exceed = with(LocalDensity.current) { 30.dp.toPx().toInt() }
    val density = LocalDensity.current
    val dataStateModifier = Modifier
        .fillMaxWidth()
        .background(color = AppTheme.colors.background, shape = RoundedCornerShape(bottomStart = 24.dp, bottomEnd = 24.dp))
        .padding(start = 16.dp, top = 6.dp, end = 12.dp, bottom = 16.dp)
    // Reports the measured height of the list area, extended by a fixed 30dp margin
    val reportDataStateOffsetToCompose = remember(density, exceed, dataState) {
        { size: IntSize -> dataState.onHeightChanged(with(density) { (size.height + exceed).toDp() }) }
    }
    // onSizeChanged measures the padded, backgrounded box after layout. For example, a 400px-high
    // box at density 2.0 reports (400 + 60)px, which is 230dp.
    Box(modifier = dataStateModifier.onSizeChanged(reportDataStateOffsetToCompose)) {
        ReorderableList(state = dataState.state)
    }
}

@Composable
fun EditRouteScreen(state: EditRouteScreenState) {
    val mapModifier = Modifier.fillMaxSize()
    ComposeActivity(state) { _, _, _ ->
        Box(modifier = Modifier.fillMaxSize().background(AppTheme.colors.bg)) {
            MapState(mapModifier, state.mapState, state.mapOverlayState)
            // Data comes after the map in the Box, so the panel draws over the map; Initial leaves
            // only the map showing.
            when (val value = state.routeItemsState.value) {
                is Data -> DataState(value)
                Initial -> Unit
            }
        }
    }
}

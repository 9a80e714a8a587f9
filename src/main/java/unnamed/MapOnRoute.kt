/*
 * MapOnRoute draws the map only while the holder is MapStateData; any other holder state renders
 * nothing. When interactive, the map fills the available space and TapHandler receives its taps;
 * otherwise it is a full-width strip of collapsedHeight. MapContent stacks the map view and its
 * overlay in one Box, and the overlay is drawn second, so it sits on top.
 */
package unnamed

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.veldevia.dbx_lib.composeables.map.mapView

@Composable
fun MapContent(modifier: Modifier = Modifier, mapState: MapState, mapOverlayState: MapOverlayState) {
    Box(modifier) {
        mapView(Modifier.fillMaxSize(), mapState)
        mapViewOverlay(Modifier.fillMaxSize(), mapOverlayState)
    }
}

@Composable
fun MapOnRoute(
    mapState: MutableState<MapStateHolder>,
    mapOverlayState: MutableState<MapOverlayState>,
    interactive: Boolean = false,
    collapsedHeight: Dp = 152.dp,
) {
    mapState.value.let { mapStateCurrent ->
        when (mapStateCurrent) {
            is MapStateData -> {
                val mod = if (interactive) Modifier
                    .fillMaxSize()
                    .pointerInput(Unit, TapHandler) else Modifier
                    .height(collapsedHeight)
                    .fillMaxWidth()

                // This assignment runs on every recomposition, and copy keeps every other setting
                // unchanged. Scroll and zoom are allowed only in interactive mode.
                mapStateCurrent.state.mapUiSettings = mapStateCurrent.state.mapUiSettings.copy(
                    scrollGesturesEnabled = interactive,
                    zoomGesturesEnabled = interactive,
                )

                Box(mod) {
                    MapContent(mapState = mapStateCurrent.state, mapOverlayState = mapOverlayState.value)
                }
            }

            else -> {}
        }
    }
}

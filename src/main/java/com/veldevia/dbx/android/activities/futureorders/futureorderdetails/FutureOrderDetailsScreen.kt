/*
 * Draws the future order details from the state holder: a spinner while loading, then either the
 * full-screen route map or the scrolling details with the map inline. The map and the details
 * share the state's full-screen flag, which the map's expand button flips, and that switches the
 * branch drawn at the top. Scroll offset, back, the bottom action and the locate toggle are
 * reported to or written into the state holder. The holder, not this file, decides what those
 * actions do.
 */
package com.veldevia.dbx.android.activities.futureorders.futureorderdetails

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLngBounds
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapProperties
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.MarkerState
import com.google.maps.android.compose.rememberCameraPositionState
import com.veldevia.dbx.android.R
import com.veldevia.dbx_lib.composeables.alignedrider.ComposeActivityEntry
import unnamed.DetailsMapState
import unnamed.DetailsUiState

/**
 * The redesigned future order details: the route map (full screen when expanded), the order
 * time, its stops and details, its restrictions and the accept or cancel button. It draws
 * state.content, which FutureOrderDetailsViewModel writes.
 */
@Composable
fun FutureOrderDetailsScreen(state: FutureOrderDetailsScreenState) {
    ComposeActivityEntry(state) { _, _, _ ->
        when (val content = state.content.value) {
            // While loading, only a centred spinner is drawn.
            DetailsUiState.Loading -> Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator()
            }
            is DetailsUiState.Loaded -> if (state.isFullScreenMapState.value) {
                RouteMap(state, content.mapState.value, Modifier.fillMaxSize())
            } else {
                LoadedContent(state, content)
            }
        }
    }
}

@Composable
private fun LoadedContent(state: FutureOrderDetailsScreenState, content: DetailsUiState.Loaded) {
    val scrollState = rememberScrollState()
    // Keyed on the offset, so each change restarts the effect and reports the new value: scrolling
    // to 120 px calls the callback with 120.
    LaunchedEffect(scrollState.value) { state.scrollStateValueCallback(scrollState.value) }
    Column(modifier = Modifier.fillMaxSize()) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Back runs the action held in the app bar state's onBackAction.
            TextButton(onClick = { state.appBarStateStub.value.onBackAction.value.invoke() }) { Text("<") }
            // Time first, then date, separated by two spaces.
            Text(content.title.time + "  " + content.title.date, style = MaterialTheme.typography.titleMedium)
        }
        // weight(1f) gives the scrolling column the height left after the header and button, which
        // keeps the button pinned at the bottom.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(scrollState)
                .padding(horizontal = 16.dp)
        ) {
            // A fixed height, because the vertical scroll gives its children unbounded height.
            RouteMap(
                state,
                content.mapState.value,
                Modifier
                    .fillMaxWidth()
                    .height(220.dp)
            )
            // Each restriction is destructured into its first two components, drawn as title and
            // subtitle.
            content.restrictions.forEach { (title, subtitle) ->
                Text(title, style = MaterialTheme.typography.titleSmall, modifier = Modifier.padding(top = 8.dp))
                Text(subtitle, style = MaterialTheme.typography.bodySmall)
            }
            content.items.forEach { item ->
                Row(modifier = Modifier.padding(vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                    // An iconRes of 0 means no icon; the row starts with the stop number or the
                    // text instead.
                    if (item.iconRes != 0) {
                        Icon(painterResource(item.iconRes), contentDescription = null, modifier = Modifier.size(20.dp))
                    }
                    // Only items with a stop number show one.
                    item.stopPointNumber?.let { Text(it, modifier = Modifier.padding(start = 4.dp)) }
                    Text(item.text, modifier = Modifier.padding(start = 8.dp))
                }
            }
        }
        Button(
            onClick = { state.onActionClick() },
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp)
        ) {
            // Only the label depends on isReserved; both labels run onActionClick.
            Text(stringResource(if (content.isReserved) R.string.future_booking_cancel else R.string.accept_button))
        }
    }
}

/**
 * The route markers with the camera on their bounds, or on the driver while locating. Expand
 * switches to the full screen map and back.
 */
@Composable
private fun RouteMap(state: FutureOrderDetailsScreenState, mapState: DetailsMapState, modifier: Modifier) {
    val cameraPositionState = rememberCameraPositionState()
    // Read during composition; the locate button below flips this value.
    val isLocating = mapState.locateButton.states.value.isLocating.value
    Box(modifier = modifier) {
        // My-location is enabled only while locating.
        GoogleMap(
            modifier = Modifier.fillMaxSize(),
            cameraPositionState = cameraPositionState,
            properties = MapProperties(isMyLocationEnabled = isLocating),
            onMapLoaded = {
                if (mapState.route.isNotEmpty()) {
                    // LatLngBounds.build() fails with no points, hence the isNotEmpty check; the
                    // bounds take in every route point.
                    val bounds = LatLngBounds.builder().apply { mapState.route.forEach { include(it) } }.build()
                    // Moved in onMapLoaded because newLatLngBounds needs the map already laid out;
                    // 100 px of padding keeps edge markers off the border.
                    cameraPositionState.move(CameraUpdateFactory.newLatLngBounds(bounds, 100))
                }
            }
        ) {
            // One plain marker per route point, in route order.
            mapState.route.forEach { position -> Marker(state = MarkerState(position = position)) }
        }
        if (mapState.isControlsVisible.value) {
            Row(modifier = Modifier.align(Alignment.BottomEnd)) {
                // Writes the opposite of the value read at composition, so each tap flips locating
                // on or off.
                TextButton(onClick = {
                    mapState.locateButton.states.value.isLocating.value = !isLocating
                }) { Text(stringResource(R.string.future_booking_locate)) }
                // A map state without an expand button shows only the locate button.
                mapState.expandButton?.let { expand ->
                    IconButton(onClick = {
                        val expanded = !state.isFullScreenMapState.value
                        state.isFullScreenMapState.value = expanded
                        expand.iconRes.value = if (expanded) {
                            // The icon follows the new flag: when expanded, it offers the exit
                            // from full screen.
                            com.veldevia.gettdesign.R.drawable.ic_operation_full_screen_exit
                        } else {
                            com.veldevia.gettdesign.R.drawable.ic_operation_full_screen
                        }
                    }) {
                        Icon(painterResource(expand.iconRes.value), contentDescription = null)
                    }
                }
            }
        }
    }
}

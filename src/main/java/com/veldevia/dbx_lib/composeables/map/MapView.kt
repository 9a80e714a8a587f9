/*
 * Draws a Google Map from a MapState holder and passes map, marker and shape events to that
 * holder's MapOptions callbacks. MapView builds the map from list snapshots of the state's
 * markers, polylines and circles, then draws the state's optional custom layer over it. Two
 * effects run beside the map: one turns the camera's moving flag into move, move-started and idle
 * callbacks, and one moves or animates the camera to new bounds. MapMarker turns each marker's
 * icon state into a BitmapDescriptor and keeps it until the icon or its text colour changes.
 */
package com.veldevia.dbx_lib.composeables.map

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext

import com.veldevia.dbx_lib.composeables.IconState
import com.veldevia.dbx_lib.composeables.createMarkerBitmap
import com.veldevia.dbx_lib.model.DataManager
import com.veldevia.dbx_lib.utils.TextUtils as TextResolver
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.firebase.logger.Logger
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.MarkerState
import com.google.maps.android.compose.Polygon
import com.google.maps.android.compose.Polyline
import com.google.maps.android.compose.rememberCameraPositionState

import kotlinx.coroutines.launch

import unnamed.EnvironmentMapper
import unnamed.MapOptions
import unnamed.MapState
import unnamed.MapMarkerState as MarkerData
import unnamed.MarkerIcons
import unnamed.resolveThemeColor

private val logger = Logger.getLogger("MapView")

@Composable
fun MapView(
    modifier: Modifier = Modifier,
    mapViewState: MapState
) {
    val context = LocalContext.current
    // The initializer block runs only when the state is first created, so later changes to
    // cameraPosition do not move the camera; bounds changes reach it through the effect at the end
    // of MapView.
    val cameraPositionState: CameraPositionState = rememberCameraPositionState {
        position = mapViewState.cameraPosition
    }

    val scope = rememberCoroutineScope()
    // true while a camera movement is in progress, so the start and idle callbacks fire once per movement
    var isCameraMoving by remember { mutableStateOf(false) }
    // The key is a fresh copy, and remember compares keys with equals, so adding or removing an
    // item gives an unequal list and a new snapshot, while an unchanged collection keeps the old
    // one.
    val markers = remember(mapViewState.markers.toList()) { mapViewState.markers.toList() }
    val polylines = remember(mapViewState.polylines.toList()) { mapViewState.polylines.toList() }
    val circles = remember(mapViewState.circles.toList()) { mapViewState.circles.toList() }

    Box(modifier = modifier) {
        GoogleMap(
            modifier = Modifier.fillMaxSize(),
            cameraPositionState = cameraPositionState,
            properties = mapViewState.mapProperties,
            uiSettings = mapViewState.mapUiSettings,
            onMapClick = { latLng ->
                scope.launch {
                    // The handlers run in the composition's coroutine scope, so they may suspend,
                    // and they are cancelled once MapView leaves the composition.
                    mapViewState.mapOptions.onMapClick(latLng)
                }
            },
            onMapLongClick = { latLng ->
                scope.launch {
                    mapViewState.mapOptions.onMapLongClick(latLng)
                }
            },
            onMapLoaded = {
                scope.launch {
                    mapViewState.mapOptions.onMapLoaded()
                }
            },
            onMyLocationButtonClick = {
                mapViewState.mapOptions.onMyLocationButtonClick()
            },
            onMyLocationClick = { location ->
                scope.launch {
                    mapViewState.mapOptions.onLocationChanged(location)
                }
            },
            onPOIClick = { poi ->
                scope.launch {
                    mapViewState.mapOptions.onPoiClick(poi)
                }
            },
            contentPadding = mapViewState.contentPadding
        ) {
            markers.forEach { marker ->
                MapMarker(
                    markerData = marker,
                    mapCallbacks = mapViewState.mapOptions
                )
            }

            polylines.forEach { polyline ->
                Polyline(
                    points = polyline.points.toList(),
                    color = resolveThemeColor(polyline.color.value),
                    width = polyline.width.value.toFloat()
                )
            }

            // Circles arrive as precomputed outline points and are drawn as polygons, and a click
            // passes the circle object itself to onCircleClick.
            circles.forEach { circle ->
                Polygon(
                    points = circle.points.toList(),
                    fillColor = circle.fillColor.value,
                    strokeColor = circle.strokeColor.value,
                    strokeWidth = circle.strokeWidth.value.toFloat(),
                    onClick = {
                        scope.launch {
                            mapViewState.mapOptions.onCircleClick(circle)
                        }
                    }
                )
            }
        }
        /**
         * Apply any additional UI.
         */
        mapViewState.customLayer.value?.invoke()
    }

    // The key changes only when isMoving flips, so each movement gives one pass with isMoving true
    // and one with it false. The true pass calls onCameraMove and then onCameraMoveStarted, and
    // the false pass calls onCameraIdle. So onCameraMove fires once per movement, not once per
    // frame.
    LaunchedEffect(cameraPositionState.isMoving) {
        if (cameraPositionState.isMoving) {
            mapViewState.mapOptions.onCameraMove(cameraPositionState.position)
            if (!isCameraMoving) {
                isCameraMoving = true
                mapViewState.mapOptions.onCameraMoveStarted(cameraPositionState.position)
            }
        } else if (isCameraMoving) {
            isCameraMoving = false
            mapViewState.mapOptions.onCameraIdle()
        }
    }
    // Runs again only when the bounds value changes by equals, so setting equal bounds again does
    // nothing, and null leaves the camera alone.
    LaunchedEffect(mapViewState.cameraBoundsState.value) {
        mapViewState.cameraBoundsState.value?.let { cameraBounds ->
            val update = CameraUpdateFactory.newLatLngBounds(
                cameraBounds.latLngBounds,
                mapViewState.cameraPadding
            )
            // animate suspends until the animation ends, and a new bounds value cancels it by
            // restarting this effect.
            if (cameraBounds.animate) {
                cameraPositionState.animate(
                    update,
                )
            } else {
                cameraPositionState.move(
                    update
                )
            }
        }
    }
}

/**
 * Reads every field from its state holder, so a change to any of them recomposes this marker.
 */
@Composable
fun MapMarker(markerData: MarkerData, mapCallbacks: MapOptions) {
    val context = LocalContext.current
    val iconType = markerData.icon.value
    val position = markerData.position.value
    val title = markerData.title.value
    val snippet = markerData.snippet.value
    val draggable = markerData.draggable.value
    val anchor = markerData.anchor

    /**
     * when the icon type change - re-calculate the marker icon
     */
    val textColor = if (iconType is IconState.ImageTextState) {
        // Resolved outside remember so that it can act as a key: a change of theme colour builds
        // the bitmap again.
        resolveThemeColor(iconType.textColor)
    } else null

    // Building the bitmap is costly, so it is done only when the icon state or the resolved text
    // colour changes.
    val markerIcon: BitmapDescriptor? = remember(iconType, textColor) {
        when (iconType) {
            // A null icon makes the map show its default marker.
            IconState.None -> null

            is IconState.ImageTextState -> {
                val text = TextResolver.resolveText(iconType.text, context)
                // textColor is non-null in this branch because it is set for ImageTextState and
                // only for that type.
                val bitmap = createMarkerBitmap(
                    backgroundResource = iconType.resourceId,
                    fontResId = iconType.fontRes,
                    context = context,
                    text = text,
                    textColor = textColor!!,
                    width = iconType.width,
                    height = iconType.height
                )
                // If createMarkerBitmap returns null, the marker falls back to the default icon.
                if (bitmap != null) {
                    BitmapDescriptorFactory.fromBitmap(bitmap)
                } else {
                    null
                }
            }

            is IconState.ResourceState -> {
                MarkerIcons.createIcon(
                    context,
                    iconType
                )
            }
        }
    }

    // Built on each recomposition from the current position, so the marker follows changes to
    // markerData.position.
    val state = MarkerState(position)

    Marker(
        state = state,
        anchor = anchor,
        draggable = draggable,
        icon = markerIcon,
        snippet = snippet,
        title = title,
        onClick = mapCallbacks.onMarkerClick,
        onInfoWindowClick = mapCallbacks.onInfoWindowClick,
        onInfoWindowClose = mapCallbacks.onInfoWindowClose,
        onInfoWindowLongClick = mapCallbacks.onInfoWindowLongClick,
    )
}

/** [MapView] under the name `MapOnRoute`'s map content calls it by. */
@Composable
fun mapView(modifier: Modifier, mapViewState: MapState) = MapView(modifier, mapViewState)

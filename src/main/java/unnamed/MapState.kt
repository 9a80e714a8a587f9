package unnamed

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.unit.dp
import com.veldevia.dbx_lib.composeables.map.defaultCenter
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLngBounds
import com.google.maps.android.compose.MapProperties
import com.google.maps.android.compose.MapType
import com.google.maps.android.compose.MapUiSettings

/**
 * The state of the map. Defines the camera, properties, and ui settings for the map.
 *
 * @param customLayer the implementation of the compose layer.
 */
@Suppress("Destructure")
class MapState internal constructor(
    val customLayer: MutableState<(@Composable () -> Unit)?> = mutableStateOf(null),
) {
    /**
     * State that manages the markers.
     */
    var markers = mutableStateListOf<MapMarkerState>()

    /**
     * State that manages the polylines.
     */
    var polylines = mutableStateListOf<PolylineState>()

    /**
     * State that manages the circles.
     */
    val circles = mutableStateListOf<CircleState>()

    /**
     * State that manages the camera.
     */
    internal val cameraPositionState = mutableStateOf(CameraPosition.fromLatLngZoom(defaultCenter, 10f))

    /**
     * State that manages the content padding.
     */
    internal val contentPaddingState = mutableStateOf(
        PaddingValues(
            0.dp
        )
    )

    /**
     * State that manages the map options.
     */
    internal val mapOptionsState = mutableStateOf(MapOptions())

    /**
     * State that manages the map UI settings.
     */
    internal val mapUiSettingsState = mutableStateOf(MapUiSettings())

    /**
     * State that manages the map properties.
     */
    internal val mapPropertiesState = mutableStateOf(MapProperties(
        mapType = MapType.NORMAL
    ))

    /**
     * State that manages the camera bounds.
     */
    internal val cameraBoundsState = mutableStateOf<CameraBounds?>(null)

    /**
     * State that manages the target camera position.
     */
    val targetCameraPositionState = mutableStateOf(CameraPosition.fromLatLngZoom(defaultCenter, 10f))

    /**
     * State that manages the camera padding.
     */
    internal val cameraPaddingState = mutableStateOf(DEFAULT_CAMERA_PADDING_VALUE)

    /**
     * State that tells whether the map is visible.
     */
    val isMapVisibleState = mutableStateOf(true)

    /**
     * These properties read and write through the MutableState holders above, so composables
     * reading them recompose when they are set.
     */
    var cameraPosition: CameraPosition by cameraPositionState

    var contentPadding: PaddingValues by contentPaddingState

    var mapOptions: MapOptions by mapOptionsState

    var mapProperties: MapProperties by mapPropertiesState

    var mapUiSettings: MapUiSettings by mapUiSettingsState

    var cameraPadding: Int by cameraPaddingState

    fun clearPolylines() {
        polylines.clear()
    }

    var targetCameraPosition: CameraPosition by targetCameraPositionState

    fun setCameraBounds(bounds: LatLngBounds) {
        // Wraps a new LatLngBounds rebuilt from the two corners of the given bounds.
        cameraBoundsState.value = CameraBounds(LatLngBounds(bounds.southwest, bounds.northeast))
    }

    /**
     * An unknown polylineId leaves padding and bounds unchanged. LatLngBounds.Builder.build()
     * throws IllegalStateException when no point was included, so a matching polyline with no
     * points throws here.
     */
    fun zoomToPolyline(polylineId: String, padding: Int) {
        with(polylines.firstOrNull { it.id == polylineId }) {
            if (this != null) {
                val boundsBuilder = LatLngBounds.Builder()
                points.forEach { boundsBuilder.include(it) }
                // Padding is set before the bounds, so anything reacting to the new bounds already
                // reads the new padding.
                cameraPadding = padding
                setCameraBounds(boundsBuilder.build())
            }
        }
    }

    /** Whether the loading overlay (shown while locating) covers the map. */
    val isOverlayVisible = mutableStateOf(false)

    /** The bounds of what the map shows (the route's markers), or null. */
    val bounds = mutableStateOf<LatLngBounds?>(null)

    fun setMarkers(markers: List<MapMarkerState>) {
        this.markers.clear()
        this.markers.addAll(markers)
    }

    fun setPolylines(polylines: List<PolylineState>) {
        this.polylines.clear()
        this.polylines.addAll(polylines)
    }

    /** Moves the camera to [camera]; null leaves it where it is. */
    fun setCamera(camera: CameraBounds?) {
        camera?.let { cameraBoundsState.value = it }
    }

    @JvmName("applyContentPadding")
    fun setContentPadding(padding: PaddingValues) {
        contentPadding = padding
    }

    /** Fits the camera to the polyline named [polylineId], [padding] pixels around it. */
    fun focusPolyline(polylineId: String, padding: Int) = zoomToPolyline(polylineId, padding)

    /** Takes the polylines off the map. */
    fun clear() = clearPolylines()

    companion object {
        const val DEFAULT_CAMERA_PADDING_VALUE = 100
    }
}

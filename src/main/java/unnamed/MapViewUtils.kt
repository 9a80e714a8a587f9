package unnamed

import android.app.Application
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds

/** A point the route editor puts on its map. */
data class MapPoint(val latLng: LatLng)

/** The route editor's map callbacks: camera moving, camera settled, and the locate action. */
class MapConfig(
    val onCameraMove: (CameraPosition) -> Unit = {},
    val onCameraIdle: (CameraPosition) -> Unit = {},
    val onLocateAction: () -> Unit = {}
)

/** Builds the route editor's map: its state, markers, bounds and camera. */
class MapViewUtils {

    /** A shown map with a marker on each of [points], its callbacks from [config]. */
    fun createMapState(application: Application, points: List<MapPoint>, config: MapConfig): MapStateHolder {
        val state = MapState()
        state.mapOptions = MapOptions(
            onCameraMove = config.onCameraMove,
            onCameraIdle = { config.onCameraIdle(state.cameraPosition) },
            onMyLocationButtonClick = { config.onLocateAction(); false }
        )
        val markers = createMarkers(points)
        state.setMarkers(markers)
        state.bounds.value = getBounds(markers)
        state.cameraPadding = getPadding(application)
        state.setCamera(getCameraUpdate(markers))
        return MapStateHolder.Ready(state)
    }

    /** One marker a point, named by its place in the route. */
    fun createMarkers(points: List<MapPoint>): List<MapMarkerState> =
        points.mapIndexed { index, point -> MapMarkerState(index.toString(), androidx.compose.runtime.mutableStateOf(point.latLng)) }

    /** The bounds holding every marker, or null when there are none. */
    fun getBounds(markers: List<MapMarkerState>): LatLngBounds? {
        if (markers.isEmpty()) return null
        val builder = LatLngBounds.Builder()
        markers.forEach { builder.include(it.position.value) }
        return builder.build()
    }

    /** The camera fitting every marker, or null (the camera stays) when there are none. */
    fun getCameraUpdate(markers: List<MapMarkerState>): CameraBounds? =
        getBounds(markers)?.let { CameraBounds(it) }

    /** The padding, in pixels, kept around a route the camera fits: 48dp. */
    fun getPadding(application: Application): Int =
        (48 * application.resources.displayMetrics.density).toInt()
}

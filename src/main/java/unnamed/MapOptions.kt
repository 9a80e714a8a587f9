package unnamed

import android.location.Location
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.PointOfInterest

/** The map's event callbacks held by MapState (the map view calls them); each does nothing unless given. */
open class MapOptions(
    val onMapClick: (LatLng) -> Unit = {},
    val onMapLongClick: (LatLng) -> Unit = {},
    val onMapLoaded: () -> Unit = {},
    val onMyLocationButtonClick: () -> Boolean = { false },
    val onLocationChanged: (Location) -> Unit = {},
    val onPoiClick: (PointOfInterest) -> Unit = {},
    val onCircleClick: (CircleState) -> Unit = {},
    val onCameraMove: (CameraPosition) -> Unit = {},
    val onCameraMoveStarted: (CameraPosition) -> Unit = {},
    val onCameraIdle: () -> Unit = {},
    val onMarkerClick: (Marker) -> Boolean = { false },
    val onInfoWindowClick: (Marker) -> Unit = {},
    val onInfoWindowClose: (Marker) -> Unit = {},
    val onInfoWindowLongClick: (Marker) -> Unit = {},
)

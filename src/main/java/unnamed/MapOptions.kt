package unnamed

import android.location.Location
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.PointOfInterest

/** The map's event callbacks held by MapState (the map view calls them); each does nothing by default. */
open class MapOptions {
    open suspend fun onMapClick(latLng: LatLng) {}
    open suspend fun onMapLongClick(latLng: LatLng) {}
    open suspend fun onMapLoaded() {}
    open fun onMyLocationButtonClick(): Boolean = false
    open suspend fun onLocationChanged(location: Location) {}
    open suspend fun onPoiClick(poi: PointOfInterest) {}
    open suspend fun onCircleClick(circle: CircleState) {}
    open fun onCameraMove(position: CameraPosition) {}
    open fun onCameraMoveStarted(position: CameraPosition) {}
    open fun onCameraIdle() {}

    open val onMarkerClick: (Marker) -> Boolean = { false }
    open val onInfoWindowClick: (Marker) -> Unit = {}
    open val onInfoWindowClose: (Marker) -> Unit = {}
    open val onInfoWindowLongClick: (Marker) -> Unit = {}
}

package unnamed

import com.google.android.gms.maps.model.LatLng

/** A polyline MapState shows, named by id. */
class PolylineState(
    val id: String,
    val points: List<LatLng>,
)

package unnamed

import com.google.android.gms.maps.model.LatLng

/** A marker MapState shows, named by id. */
class MarkerState2(
    val id: String,
    val position: LatLng,
)

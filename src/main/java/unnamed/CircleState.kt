package unnamed

import com.google.android.gms.maps.model.LatLng

/** A circle MapState shows, as the outline points the map draws. */
class CircleState(
    val id: String,
    val points: List<LatLng>,
)

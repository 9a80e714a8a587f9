package unnamed

import com.google.android.gms.maps.model.LatLng

/** The label of a boost zone on the map: where it sits, its two texts and their background colours. */
data class ZoneMarkerData(
    val position: LatLng,
    val labelText: String,
    val descriptionText: String,
    val labelColor: String,
    val descriptionColor: String
)
